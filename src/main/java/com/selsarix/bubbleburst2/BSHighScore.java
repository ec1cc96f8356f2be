/*
 * Builds the high-score screen once: a centered title, ten row strips, each with a two-digit rank
 * and a score value, and a done button that returns to the menu. Every size comes from a texture
 * source rect, which here holds x, y, width and height. It is scaled to a share of the display
 * width with the source aspect kept. The score views are kept in highScoresViews in rank order so
 * that update() can refresh them from stored values. The constructor fills them from the main
 * activity's highScores array instead.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * The highscore screen - shows current high scores
 */
public class BSHighScore extends BSView{
    private static final int DONE_EVENT = 1;

    /**
     * Score digit views for ranks 1 to 10, in order; update() depends on this order to pair each
     * view with its storage key.
     */
    ArrayList<BSGLDigitsView> highScoresViews = new ArrayList<BSGLDigitsView>();

    public BSHighScore(BSTexture texture){
        super(texture);

        Rect bounds = new Rect(1544, 1224, 480, 194);
        // Width over height of the source image; on a 1080-wide display the title is 864 wide and
        // (int)(864 / 2.474) = 349 tall.
        float aspect = (float)bounds.right / (float)bounds.bottom;

        int width = (int)(0.8f * imageSource.displaySize.x);
        int height = (int)(width / aspect);

        int centeredX = (imageSource.displaySize.x - width) / 2;
        int spaceFromTop = height / 2;

        Rect position = new Rect(centeredX, spaceFromTop, width, height);
        addStatic(position, bounds);

        //Rows start at twice the title height
        int titleHeight = height;

        for (int i = 0; i < 10; i++) {
            bounds = new Rect(1434, 1420, 604, 56);
            aspect = (float)bounds.right / (float)bounds.bottom;

            width = (int)(0.8f * imageSource.displaySize.x);
            height = (int)(width / aspect);

            centeredX = (imageSource.displaySize.x - width) / 2;

            // Rows start two title heights down and stack without gaps; a 604x56 strip scaled to
            // 864 wide is 80 tall, so with the numbers above row i starts at 698 + 80 * i.
            position = new Rect(centeredX, titleHeight * 2 + i * height, width, height);
            addStatic(position, bounds);

            //Draw digits (rank of the score)
            bounds = new Rect(1450, 682, 500, 56);

            int digitsY = height;
            // Digit cell height equals the row height; for an 80-pixel row the width is (int)(80 *
            // 0.89285714) = 71.
            int digitsX = (int)(digitsY * 0.89285714f);

            centeredX = (imageSource.displaySize.x - width) / 2;

            position = new Rect(centeredX, titleHeight * 2 + i * height + 2, digitsX, digitsY);

            BSGLDigitsView twoDigits = new BSGLDigitsView(imageSource, position, bounds, (int)(digitsX * 0.85), 1, 2);
            twoDigits.setNumber(i+1);
            addStatic(twoDigits);


            //Draw digits (high score value)
            bounds = new Rect(1450, 682, 500, 56);
            // Right-aligns the score so it starts nine digit widths left of the row's right edge,
            // e.g. 1080 - 108 - 9 * 71 = 333.
            position = new Rect(imageSource.displaySize.x - (imageSource.displaySize.x - width) / 2 - digitsX * 9, titleHeight * 2 + i * height + 2, digitsX, digitsY);

            BSGLDigitsView nineDigits = new BSGLDigitsView(imageSource, position, bounds, (int)(digitsX * 0.85), 3, 10);
            // Index i shows rank i + 1, so this array must hold at least ten entries.
            nineDigits.setNumber(((BSApp)this.imageSource.context.getApplicationContext()).getMainActivity().highScores[i]);
            addStatic(nineDigits);

            highScoresViews.add(nineDigits);
        }

        //Create the "done" button
        bounds = new Rect(1550, 0, 492, 132);
        aspect = (float)bounds.right / (float)bounds.bottom;

        width = (int)(0.8f * imageSource.displaySize.x);
        height = (int)(width / aspect);

        centeredX = (imageSource.displaySize.x - width) / 2;
        // The button sits 1.5 of its own heights above the screen bottom, leaving half a height
        // below it.
        int top = imageSource.displaySize.y - (int)(1.5 * height);

        Rect doneSpot = new Rect(centeredX, top, width, height);

        Rect doneButton = new Rect(1538, 374, 404, 60);
        aspect = (float)doneButton.right / (float)doneButton.bottom;

        width = (int)(0.6f * imageSource.displaySize.x);
        height = (int)(width / aspect);

        centeredX = (imageSource.displaySize.x - width) / 2;
        // doneSpot.bottom holds the button height, so the label top is 1.2 button heights above
        // the bottom, inside the button's span from 1.5 to 0.5 heights.
        top = imageSource.displaySize.y - (int)(1.2 * doneSpot.bottom);

        Rect doneText = new Rect(centeredX, top, width, height);

        addStatic(doneSpot, bounds);
        addStatic(doneText, doneButton);

        //Done button
        addButton(doneSpot, DONE_EVENT);
    }

    //Update the display with the current high scores
    public void update(){
        int i = 0;

        // Pre-increment makes the keys run highscore1 to highscore10, matching rank = index + 1.
        for (BSGLDigitsView number : highScoresViews)
            number.setNumber(((BSApp)this.imageSource.context.getApplicationContext()).loadInt(String.format("highscore%d", ++i)));
    }

    @Override
    public void onClickButton(int eventId){
        super.onClickButton(eventId);

        BSApp app = (BSApp)imageSource.context.getApplicationContext();

        // Ids other than DONE_EVENT get only the base handling.
        if(eventId == DONE_EVENT){
            app.setActiveView(BSApp.MENU_SCREEN);
        }
    }

}
