/*
 * Horizontal flag picker: a row of scaled buttons that slides so the selected flag moves into
 * place, drawn through a curve shader. Arrow-button taps and horizontal drags call moveSelection,
 * which shifts every item's target x by the spacing and enlarges the selected one. updateItems
 * must then run each frame so the buttons tween toward those targets. The tick sound is static,
 * shared by all instances and loaded only once.
 */
package com.taltavik.cricket;

import com.taltavik.debug.Logger;
import com.taltavik.engine.AssetLoader;
import com.taltavik.engine.ShockwaveEffect;
import com.taltavik.engine.SimpleList;
import com.taltavik.engine.TextFileReader;
import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.Bounds;
import com.taltavik.game.Game;

public class FlagCarousel {
    public static AssetLoader tickSound;
    SimpleList<Button2> flagItems = new SimpleList<Button2>();
    public float itemSpacing;
    public int selectedIndex;
    public int previousIndex;
    public ShockwaveEffect curveEffect;
    /**
     * Field initializers run before the constructor body, so originY is still 0 here; the
     * constructor sets itemOffset again from the real origin.
     */
    float itemScale = 1.0f, itemOffset = this.originY;
    int originX, originY;
    String[] flagNames;
    boolean dragging;
    float centerX;
    int dragStartX;
    Button2 leftButton, rightButton;
    boolean touchHandled;

    public FlagCarousel(int x, int y, String[] names, float centerX) {
        originX = x;
        originY = y;
        flagNames = names;

        // Create flag sprites from the texture names
        for (int i = 0; i < names.length; i++) {
            flagItems.add(new Button2(x, y, new Texture("menu/flags/" + names[i])));
            flagItems.get(i).scale = itemScale;
            flagItems.get(i).targetScale = itemScale;
            // Each flag starts 1.4 widths to the right of the previous one: a 100-pixel flag at x
            // 50 puts the next one at 190.
            x = (int) (flagItems.get(i).image.getWidth() * 1.4f * itemScale + x);
        }

        itemOffset = originY;
        this.centerX = centerX;
        leftButton = new Button2((int) (this.centerX + Game.screenWidth * 0.1), (int) (Game.screenHeight * 0.55f), new Texture("menu/buttons/up.png"));
        rightButton = new Button2((int) (this.centerX + Game.screenWidth * 0.4), (int) (Game.screenHeight * 0.55f), new Texture("menu/buttons/up.png"));
        leftButton.scale = 3;
        rightButton.scale = 3;
        leftButton.rotation = 90;
        rightButton.rotation = -90;

        try {
            if (tickSound == null)
                tickSound = new AssetLoader(100, "sounds/tick.ogg", 1);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the same step as the layout, taken from the first flag, so names needs at least one
        // entry.
        itemSpacing = flagItems.get(0).image.getWidth() * itemScale * 1.4f;

        // If the shader files fail to load, the error is printed and construction continues with
        // curveEffect left null.
        try {
            curveEffect = new ShockwaveEffect(TextFileReader.readText("curve/vertex.glsl"),
                TextFileReader.readText("curve/fragment.glsl"),
                new Bounds(centerX, Game.screenHeight * 0.25f, Game.screenWidth * 0.5f, Game.screenHeight * 0.6f),
                400.0f, 700.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void releaseTickSound() {
        tickSound = null;
    }

    public void updateItems() {
        for (int i = 0; i < flagItems.size(); i++)
            flagItems.get(i).tween();
    }

    public void onTouchDown(int x, int y) {
        if (y >= Game.screenHeight * 0.9f) return;
        touchHandled = false;
        dragStartX = x;
        dragging = false;

        // Drags are armed only for touches strictly between centerX and centerX plus half the
        // screen width; touches in the bottom tenth of the screen were already ignored above.
        if (x > centerX && x < centerX + Game.screenWidth * 0.5f) dragging = true;

        if (leftButton.isInside(x, y))
            moveSelection(-1, 1);
        else if (rightButton.isInside(x, y))
            moveSelection(+1, 1);
    }

    public void moveSelection(int direction, int itemsToMove) {
        // Check bounds
        if (selectedIndex == 0 && direction == -1 || selectedIndex == flagItems.size() - 1 && direction == 1) return;

        previousIndex = selectedIndex;
        selectedIndex += (direction * itemsToMove);

        // Clamp to the bounds of the list
        if (selectedIndex < 0)
            selectedIndex = selectedIndex + 1;
        else if (selectedIndex >= flagItems.size())
            selectedIndex = flagItems.size() - 1;
        else {
            // Every target moves opposite to the selection: going from index 2 to 3 with a spacing
            // of 140 lowers each targetX by 140, so the row slides left.
            float targetOffset = direction * itemsToMove * itemSpacing;
            // Start tweening
            for (int i = 0; i < flagItems.size(); i++) {
                flagItems.get(i).targetX -= targetOffset;
                // Increase the target scale of the currently selected item
                if (selectedIndex == i)
                    flagItems.get(i).targetScale = itemScale * 1.6f;
                else
                    flagItems.get(i).targetScale = itemScale;
            }
            Logger.log(flagNames[selectedIndex] + " ");
            playTickSound();
        }
    }

    public void render(TextureHolderA c) {
        // begin and end wrap the drawing so every flag passes through the curve shader.
        curveEffect.begin(c.texture);
        for (int i = 0; i < flagItems.size(); i++) {
            flagItems.get(i).drawAtScale(c);
        }
        curveEffect.end(c.texture);
    }

    public void onTouchDragged(int x, int y) {
        if (y >= Game.screenHeight * 0.9f) return;

        if (dragging) {
            if (touchHandled) {
                touchHandled = false;
                dragStartX = x;
                moveSelection((dragStartX - x) / Math.abs(dragStartX - x), 1);
            }

            // A drag longer than a fifth of the spacing (28 pixels when the spacing is 140) steps
            // one item. Dragging left makes dragStartX - x positive, which selects the next flag,
            // and resetting dragStartX lets a long drag step repeatedly.
            if (Math.abs(dragStartX - x) > itemSpacing / 5) {

                moveSelection((dragStartX - x) / Math.abs(dragStartX - x), 1);
                dragStartX = x;
            }

        }
    }

    public static void playTickSound() {
        if (GameManager.soundEnabled) tickSound.play();
    }
}
