/*
 * Builds the pause overlay as an object group on an existing view. It has a full-screen color
 * area, a full-screen image, a title box and three labelled buttons. The group is hidden when
 * construction ends, so a caller must call show() to display it.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Rect;

/**
 * The pause screen
 */
public class BSPause extends BSObjectsArray {
    public BSPause(BSView view) {
        super(view);

        Rect fullScreen = new Rect(0, 0, view.imageSource.displaySize.x, view.imageSource.displaySize.y);

        addStatic(new BSColorArea(view.imageSource, fullScreen, 0.0392f, 0.0f, 0.2f, 0.4f));

        // The image is stretched to the whole display, ignoring its source aspect.
        Rect bounds = new Rect(648, 1024, 768, 1024); Rect position = new Rect(0, 0, view.imageSource.displaySize.x, view.imageSource.displaySize.y);
        addStatic(position, bounds);

        //Now the pause box itself
        bounds = new Rect(892, 911, 500, 110);

        float aspect = (float)bounds.right / (float)bounds.bottom;

        int width = (int)(0.8f * view.imageSource.displaySize.x);
        int height = (int)(width / aspect);

        int centeredX = (view.imageSource.displaySize.x - width) / 2;

        // The title box top is 1.5 of its own heights down.
        position = new Rect(centeredX, (int)(1.5 * height), width, height);

        addStatic(position, bounds);

        //Buttons themselves
        for (int i = 0; i < 3; i++){
            bounds = new Rect(1550, 0, 492, 132);

            aspect = (float)bounds.right / (float)bounds.bottom;

            width = (int)(0.8f * view.imageSource.displaySize.x);
            height = (int)(width / aspect);

            centeredX = (view.imageSource.displaySize.x - width) / 2;
            // Buttons start 36.25% down the screen, each 1.2 button heights below the previous
            // one; with 231-pixel buttons the tops are 0, 277 and 554 past buttonsTop.
            int buttonsTop = (int)(0.3625f * this.view.imageSource.displaySize.y);

            position = new Rect(centeredX, buttonsTop + (int)(1.2f * height) * i, width, height);
            addStatic(position, bounds);

            //Text for the buttons
            Rect screenTextureBounds = new Rect(1536, 434 + i * 60, 404, 60);

            float textAspect = (float)screenTextureBounds.right / (float)screenTextureBounds.bottom;

            int textWidth = (int)(0.55f * view.imageSource.displaySize.x);
            int textHeight = (int)(textWidth / textAspect);

            int textCenteredX = (view.imageSource.displaySize.x - textWidth) / 2;

            // Labels are successive 60-pixel texture strips from y 434, each placed 30% of a
            // button height below its button top.
            Rect textFinalPosition = new Rect(textCenteredX, (int)(position.top + 0.3 * position.bottom), textWidth, textHeight);

            addStatic(textFinalPosition, screenTextureBounds);

            // Event ids are 2, 3 and 4; id 1 is not used by this group.
            addButton(position, i+2);
        }


        this.hide();
    }
}
