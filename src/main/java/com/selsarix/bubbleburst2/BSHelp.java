/*
 * Lays out a static help screen: a title, a subtitle, a picture with a text image beside it, and a
 * Done button near the bottom. Widths are fractions of display width, and heights keep each
 * texture region's aspect ratio. Vertical positions are multiples of the title's height.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Rect;

/**
 * Help screen. Its single Done button returns to the menu, as the game's menu button does.
 */
public class BSHelp extends BSView {
    private static final int DONE_EVENT = 1;

    public BSHelp(BSTexture source) {
        super(source);

        Rect panelRect = new Rect(1544, 1102, 292, 116);

        float aspect = (float) panelRect.right / (float) panelRect.bottom;

        int w = (int) (source.displaySize.x * 0.66f);
        int h = (int) ((w / aspect));

        int x = (source.displaySize.x - w) / 2;
        // Title is centered, with a top margin of half its own height.
        int y = (h / 2);

        addStatic(new Rect(x, y, w, h), new Rect(1544, 1102, 292, 116));

        // the title height sets the vertical layout below
        int titleHeight = h;

        panelRect = new Rect(1558, 860, 346, 64);

        aspect = (float) panelRect.right / (float) panelRect.bottom;

        w = (int) (source.displaySize.x * 0.66f);
        h = (int) ((w / aspect));

        x = (source.displaySize.x - w) / 2;
        // Subtitle starts two title heights down, and the picture starts at three.
        y = titleHeight * 2;

        addStatic(new Rect(x, y, w, h), new Rect(1558, 860, 346, 64));

        panelRect = new Rect(1459, 1672, 194, 190);

        aspect = (float) panelRect.right / (float) panelRect.bottom;

        w = (int) (source.displaySize.x * 0.25f);
        h = (int) ((w / aspect));

        x = (int) (source.displaySize.x * 0.05);
        y = titleHeight * 3;

        Rect rect = new Rect(x, y, w, h);

        addStatic(rect, new Rect(1459, 1672, 194, 190));

        panelRect = new Rect(1666, 1656, 354, 390);

        aspect = (float) panelRect.right / (float) panelRect.bottom;

        w = (int) (source.displaySize.x * 0.6f);
        h = (int) ((w / aspect));

        // Text image starts after the picture, leaving a gap equal to the picture's left margin.
        x = (rect.left * 2) + rect.right;

        addStatic(new Rect(x, rect.top, w, h), new Rect(1666, 1656, 354, 390));

        // Buttons

        panelRect = new Rect(1550, 0, 492, 132);

        aspect = (float) panelRect.right / (float) panelRect.bottom;

        w = (int) (source.displaySize.x * 0.8f);
        h = (int) ((w / aspect));

        x = (source.displaySize.x - w) / 2;
        // Done button's top sits 1.5 button heights above the bottom edge.
        y = source.displaySize.y - (int) (h * 1.5);

        Rect rectDone = new Rect(x, y, w, h);

        // Buttons labels

        Rect buttonRect = new Rect(1538, 374, 404, 60);
        aspect = (float) buttonRect.right / (float) buttonRect.bottom;

        w = (int) (source.displaySize.x * 0.6f);
        h = (int) ((w / aspect));

        x = (source.displaySize.x - w) / 2;
        // Label is placed 1.2 button heights above the bottom edge, inside the button.
        y = source.displaySize.y - (int) (rectDone.bottom * 1.2);

        Rect rectLabel = new Rect(x, y, w, h);

        addStatic(rectDone, new Rect(1550, 0, 492, 132));
        addStatic(rectLabel, new Rect(1538, 374, 404, 60));

        // Only the Done button is clickable, and its event is handled below.
        addButton(rectDone, DONE_EVENT);
    }

    @Override
    public void onClickButton(int buttonEvent) {
        super.onClickButton(buttonEvent);

        BSApp app = (BSApp) imageSource.context.getApplicationContext();

        switch (buttonEvent) {
            case DONE_EVENT:
                // back to the main menu view
                app.setActiveView(BSApp.MENU_SCREEN);
                break;

            default:
                break;
        }
    }
}
