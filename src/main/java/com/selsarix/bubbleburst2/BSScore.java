/*
 * Shows the score near the top center: a small label image, with a digit view below it that
 * setScore updates. The label is 20% of the display width, and the digits are 5% of the display
 * height tall.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Rect;

public class BSScore extends BSObjectsArray {
    private BSGLDigitsView scoreValue;

    public BSScore(BSView view) {
        super(view);

        Rect bounds = new Rect(1564, 644, 98, 28);

        float aspect = (float)bounds.right / (float)bounds.bottom;

        int width = (int)(0.2f * this.view.imageSource.displaySize.x);
        int height = (int)(width / aspect);

        int centeredX = (this.view.imageSource.displaySize.x - width) / 2;
        int top = (int)(0.0146f * this.view.imageSource.displaySize.y);

        Rect position = new Rect(centeredX, top, width, height);
        addStatic(position, bounds);

        //Digits themselves
        bounds = new Rect(1450, 682, 500, 56);

        height = (int)(0.05 * this.view.imageSource.displaySize.y);
        width = (int)(height * 0.89285714f);

        // Centers a block 5.6 digit widths wide; on a 1080x1920 display the digits are 96 tall and
        // 85 wide, so x = (1080 - 476) / 2 = 302.
        centeredX = (this.view.imageSource.displaySize.x - (int)(5.6 * width)) / 2;
        top = (int)(0.05f * this.view.imageSource.displaySize.y);

        position = new Rect(centeredX, top, width, height);

        scoreValue = new BSGLDigitsView(this.view.imageSource, position, bounds, (int)(width * 0.85), 2, 7);
        addStatic(scoreValue);
    }

    /**
     * Set the score indicator to a specific score
     */
    public void setScore(int score) {
        scoreValue.setNumber(score);
    }
}
