/*
 * Pairs a texture with an optional text label and offers two ways to draw and hit-test it. The
 * labelled constructors fix a bounding box around the centre once, which draw, pressIfInside and
 * containsBounds use; tween, drawAtScale, isTouched and isInside work instead from the live
 * centre, the image size and scale. Moving the centre with tween leaves the fixed box where it was
 * built. The draw variants that take scales recompute and store the label position on each call.
 */
package com.taltavik.cricket;

import com.taltavik.engine.Texture;
import com.taltavik.engine.TextureHolderA;
import com.taltavik.game.BitmapFont;
import com.taltavik.game.Color2;
import com.taltavik.game.MathUtils;

public class Button2
{
    /**
     * Fixed box filled by setBounds from the centre at construction; tween does not move it.
     */
    int left;
    int right;
    int bottom;
    int top;
    /**
     * Read only by drawAtScale.
     */
    public float rotation;

    private BitmapFont font;
    private String label;
    private int labelX;
    private int labelY;
    private int width;
    private int height;
    /**
     * tween eases scale toward targetScale; drawAtScale, isTouched and isInside use scale.
     */
    public float scale = 1.0f;
    public float targetScale = 1.0f;
    int centerX;
    int centerY;

    public float targetX;
    public float targetY;
    public Texture image;

    /**
     * Image-only constructor: font, label, width and height stay unset, so setLabel and the
     * label-drawing methods need a font set by another constructor.
     */
    public Button2(int x, int y, Texture g)
    {
        this.centerX = x;
        this.centerY = y;
        this.targetX = this.centerX;
        this.targetY = this.centerY;
        this.image = g;
    }

    public Button2(int x, int y, float wScale, float hScale, String label, BitmapFont font)
    {
        this(x, y, new Texture("menu/buttons/titleButton.png"));
        // Width and height are scaled from the title image, so 1.0 keeps its pixel size; setBounds
        // then stores them again.
        this.width = (int)(this.image.getWidth() * wScale);
        this.height = (int)(this.image.getHeight() * hScale);
        this.setBounds(this.width, this.height, font);
        this.setLabel(label);
    }

    public Button2(int x, int y, int w, int h, String label, BitmapFont font)
    {
        this(x, y, new Texture("menu/buttons/gradientButton.png"));
        this.setBounds(w, h, font);
        this.setLabel(label);
    }

    public Button2(int x, int y, int w, int h, String label, BitmapFont font, String path)
    {
        this(x, y, new Texture(path));
        this.setBounds(w, h, font);
        this.setLabel(label);
    }

    /**
     * Same as the int-size constructor with font and label swapped; the argument order alone picks
     * the default image.
     */
    public Button2(int x, int y, int w, int h, BitmapFont font, String label)
    {
        this(x, y, new Texture("menu/buttons/blackPixel.png"));
        this.setBounds(w, h, font);
        this.setLabel(label);
    }

    public Button2(int x, int y, int w, int h, BitmapFont font, String label, String path)
    {
        this(x, y, new Texture(path));
        this.setBounds(w, h, font);
        this.setLabel(label);
    }

    /**
     * Builds the box from integer halves: w 101 at centreX 200 gives left 150 and right 250, a
     * span of 100, while width keeps 101. Must run before setLabel, which reads font.
     */
    private void setBounds(int w, int h, BitmapFont font)
    {
        this.left = this.centerX - w / 2;
        this.right = this.centerX + w / 2;
        this.top = this.centerY - h / 2;
        this.bottom = this.centerY + h / 2;
        this.width = w;
        this.height = h;

        this.font = font;
    }

    void setLabel(String label)
    {
        // The label is assigned inside the call, so the width measured is the new text's: with
        // centreX 200 and text 80 wide, labelX is 160. labelY centres on the cap height.
        this.labelX = this.centerX - font.stringWidth(this.label = label) / 2;
        this.labelY = this.centerY - font.getCapHeight() / 2;
    }

    void draw(TextureHolderA g)
    {
        // Stretches the image to width by height: a 200-wide image in a 100-wide button gets an x
        // scale of 0.5; the *1f forces float division.
        Texture.drawWithTransform(g.texture, this.image, this.left, this.top, 0.0f, 0.0f, 0.0f, this.width / (this.image.getWidth()*1f), this.height / (this.image.getHeight()*1f));
        this.font.drawTextAt(this.label, g.texture, this.labelX, this.labelY);
    }

    void drawScaled(TextureHolderA s1, float scaleX, float scaleY)
    {
        Texture.drawWithTransform(s1.texture, this.image, this.left, this.top, 0.0f, 0.0f, 0.0f, this.width / (this.image.getWidth()*1f), this.height / (this.image.getHeight()*1f));
        // Overwrites the stored label position with one centred for the given scale, so a later
        // draw uses these values too.
        this.labelX = (int)(this.centerX - this.font.stringWidth(this.label) * scaleX / 2.0f);
        this.labelY = (int)(this.centerY - this.font.getCapHeight() * scaleY / 2.0f);
        this.font.drawTextScaled(this.label, s1.texture, this.labelX, this.labelY, scaleX, scaleY);
    }

    void drawFlipped(TextureHolderA s1, float scaleX, float scaleY, boolean flipped)
    {
        // Half the unscaled image size is both subtracted from the centre for the position and
        // passed as the extra transform pair, and the x scale is negated when flipped.
        int offsetX = this.image.getWidth() / 2;
        int offsetY = this.image.getHeight() / 2;
        float newScaleX = this.width / (this.image.getWidth()*1f);
        float newScaleY = this.height / (this.image.getHeight()*1f);

        Texture.drawWithTransform(s1.texture, this.image, this.centerX - offsetX, this.centerY - offsetY,
                offsetX, offsetY, 0.0f, flipped? -newScaleX: newScaleX, newScaleY);

        this.labelX = (int)(this.centerX - this.font.stringWidth(this.label) * scaleX / 2.0f);
        this.labelY = (int)(this.centerY - this.font.getCapHeight() * scaleY / 2.0f);
        this.font.drawTextScaled(this.label, s1.texture, this.labelX, this.labelY, scaleX, scaleY);
    }

    void drawFlippedTinted(TextureHolderA s1, float scaleX, float scaleY, boolean flipped, Color2 tint)
    {
        int offsetX = this.image.getWidth() / 2;
        int offsetY = this.image.getHeight() / 2;
        float newScaleX = this.width / (this.image.getWidth()*1f);
        float newScaleY = this.height / (this.image.getHeight()*1f);

        Texture.drawWithTransform(s1.texture, this.image, this.centerX-offsetX, this.centerY-offsetY,
                offsetX, offsetY, 0.0f, flipped? -newScaleX: newScaleX, newScaleY);

        this.labelX = (int)(this.centerX - this.font.stringWidth(this.label) * scaleX / 2.0f);
        this.labelY = (int)(this.centerY - this.font.getCapHeight() * scaleY / 2.0f);
        this.font.drawTextScaledTinted(this.label, s1.texture, this.labelX, this.labelY, tint.red, tint.green, tint.blue, tint.alpha, scaleX, scaleY);
    }

    void drawFlippedHighlighted(TextureHolderA s1, float scaleX, float scaleY, boolean flipped, Color2 tint)
    {
        int offsetX = this.image.getWidth() / 2;
        int offsetY = this.image.getHeight() / 2;
        float newScaleX = this.width / (this.image.getWidth()*1f);
        float newScaleY = this.height / (this.image.getHeight()*1f);
        // Darkens each colour channel of the tint by 75 and its alpha by 50, clamped to 0..255:
        // the black tint (0,0,0,255) becomes (0,0,0,205), and a red of 100 becomes 25.
        Texture.drawColored(s1.texture, this.image, this.centerX - offsetX, this.centerY - offsetY,
                offsetX, offsetY, 0.0f, flipped ? -newScaleX : newScaleX, newScaleY,
                (int) com.taltavik.game.MathUtils.clamp(tint.red - 75, 0, 255), (int) com.taltavik.game.MathUtils.clamp(tint.green - 75, 0, 255),
                (int) com.taltavik.game.MathUtils.clamp(tint.blue - 75, 0, 255), (int) com.taltavik.game.MathUtils.clamp(tint.alpha - 50, 0, 255));
        this.labelX = (int)(this.centerX - this.font.stringWidth(this.label) * scaleX / 2.0f);
        this.labelY = (int)(this.centerY - this.font.getCapHeight() * scaleY / 2.0f);
        this.font.drawTextScaled(this.label, s1.texture, this.labelX, this.labelY, scaleX, scaleY);
    }

    public void tween()
    {
        // Eases centre and scale toward their targets with a factor of 0.05 per call; the centre
        // is cast back to int, dropping the fraction on each call, and the fixed box used by draw
        // and pressIfInside stays put.
        this.centerX = (int)MathUtils.lerp(this.centerX, this.targetX, 0.05f);
        this.centerY = (int)MathUtils.lerp(this.centerY, this.targetY, 0.05f);
        this.scale = MathUtils.lerp(this.scale, this.targetScale, 0.05f);
    }

    public void drawAtScale(TextureHolderA g)
    {
        // Draws at the live centre, scale and rotation, sized from the image rather than from
        // width and height.
        Texture.drawWithTransform(g.texture, this.image, this.centerX - this.image.getWidth() * this.scale / 2.0f, this.centerY - this.image.getHeight() * this.scale / 2.0f, 0.0f, 0.0f, this.rotation, this.scale, this.scale);
    }

    public boolean isTouched(int touchX, int touchY)
    {
        // Edges count as inside: with a 100-wide image, scale 1.5 and centreX 200, x from 125 to
        // 275 hits.
        return touchX >= this.centerX - this.image.getWidth() * this.scale / 2.0f && touchX <= this.centerX + this.image.getWidth() * this.scale / 2.0f && touchY >= this.centerY - this.image.getHeight() * this.scale / 2.0f && touchY <= this.centerY + this.image.getHeight() * this.scale / 2.0f;
    }

    public boolean isInside(int touchX, int touchY)
    {
        // Same test as isTouched.
        return touchX >= this.centerX - this.image.getWidth() * this.scale / 2.0f && touchX <= this.centerX + this.image.getWidth() * this.scale / 2.0f && touchY >= this.centerY - this.image.getHeight() * this.scale / 2.0f && touchY <= this.centerY + this.image.getHeight() * this.scale / 2.0f;
    }

    boolean pressIfInside(int x, int y)
    {
        // Tests the fixed box with edges included and plays the click only on a hit;
        // containsBounds below is the silent version.
        boolean pressed = (x >= left) && (x <= right) &&
                (y >= top) && (y <= bottom);

        if (pressed) {
            GameManager.playClick();
        }
        return pressed;
    }
    boolean containsBounds(int x, int y)
    {
        boolean pressed = (x >= left) && (x <= right) &&
                (y >= top) && (y <= bottom);
        return pressed;
    }

    public boolean pressScaledIfInside(int x, int y, float scaleX, float scaleY)
    {
        // Hit box is the image size times the given scales around the live centre, ignoring both
        // the scale field and the fixed box; plays the click on a hit.
        boolean pressed = x >= this.centerX - this.image.getWidth() * scaleX / 2.0f &&
                x <= this.centerX + this.image.getWidth() * scaleX / 2.0f &&
                y >= this.centerY - this.image.getHeight() * scaleY / 2.0f &&
                y <= this.centerY + this.image.getHeight() * scaleY / 2.0f;
        if (pressed) {
            GameManager.playClick();
        }
        return pressed;
    }
}
