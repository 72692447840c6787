package com.taltavik.game;

public class TouchHandler extends InputHandler {
    private Point down = new Point();
    private Point up = new Point();
    private Point drag = new Point();
    private Point move = new Point();
    boolean active = false;

    com.a.a.m hitTester = new com.a.a.m();

    com.a.a.k camera;

    public TouchHandler(com.a.a.k camera) {
        this.camera = camera;
        handler = this;
        setup();
    }

    public void setup() {
        hitTester.a(camera, true);
    }

    public boolean isHit(float x, float y) {
        if (hitTester.a(x, y)) {

            com.a.a.a.e obj = hitTester.b(x, y);
            if (obj != null) return true;
        }
        return false;
    }

    public String getHitName(float x, float y) {
        if (hitTester.a(x, y)) {

            com.a.a.a.e obj = hitTester.b(x, y);
            if (obj != null) return obj.a();
        }
        return "";
    }
}
