/*
 * Hit-tests points against the bounding-box attachments of a Spine skeleton, using SkeletonBounds
 * computed from the skeleton's pose.
 */
package com.taltavik.game;

public class TouchHandler extends InputHandler {
    private Point down = new Point();
    private Point up = new Point();
    private Point drag = new Point();
    private Point move = new Point();
    boolean active = false;

    com.esotericsoftware.spine.SkeletonBounds hitTester = new com.esotericsoftware.spine.SkeletonBounds();

    com.esotericsoftware.spine.Skeleton skeleton;

    /**
     * Stores itself in the inherited handler field, then computes the bounds once.
     */
    public TouchHandler(com.esotericsoftware.spine.Skeleton skeleton) {
        this.skeleton = skeleton;
        handler = this;
        setup();
    }

    /**
     * The bounds are a snapshot; call again after the skeleton moves or animates, or hit tests use
     * the old pose.
     */
    public void setup() {
        hitTester.update(skeleton, true);
    }

    /**
     * The cheap axis-aligned box test runs first, and only points inside it are checked against
     * the attachment polygons.
     */
    public boolean isHit(float x, float y) {
        if (hitTester.aabbContainsPoint(x, y)) {

            com.esotericsoftware.spine.attachments.BoundingBoxAttachment obj = hitTester.containsPoint(x, y);
            if (obj != null) return true;
        }
        return false;
    }

    public String getHitName(float x, float y) {
        if (hitTester.aabbContainsPoint(x, y)) {

            com.esotericsoftware.spine.attachments.BoundingBoxAttachment obj = hitTester.containsPoint(x, y);
            if (obj != null) return obj.getName();
        }
        return "";
    }
}
