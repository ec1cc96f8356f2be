/*
 * A solid-colour rectangle drawn through the texture's fill routine. It is skipped while hidden.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Rect;

public class BSColorArea extends BSStatic {
    float red, green, blue, alpha;

    public BSColorArea(BSTexture image, Rect screenRect, float red,
                       float green, float blue, float alpha) {
        // The base is built with no image and empty rectangles. The texture is assigned afterwards
        // and is only used for fillRect.
        super(null, new Rect(0, 0, 0, 0), new Rect(0, 0, 0, 0));
        hidden = false;
        this.image = image;
        x = screenRect.left;
        y = screenRect.top;
        // As in BSButton, right and bottom carry the width and height.
        width = screenRect.right;

        height = screenRect.bottom;
        rotation = 0.0f;
        isTopmost = false;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    @Override
    public void drawIt() {
        if (hidden)
            return;
        image.fillRect(new Rect((int) x, (int) y, (int) width, (int) height),
                red, green, blue, alpha);
    }

}
