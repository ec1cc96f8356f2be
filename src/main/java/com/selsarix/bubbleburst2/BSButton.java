/*
 * A rectangular tap area that reports whether a point falls inside it and carries an event id for
 * the caller to act on.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Point;
import android.graphics.Rect;

public class BSButton extends BSObject {
    private int eventId;

    public BSButton(Rect screenRect, int anEventId) {

        x = screenRect.left;
        y = screenRect.top;
        width = screenRect.right; // right holds the width, bottom the height
        height = screenRect.bottom;
        eventId = anEventId;

    }

    public void moveToRect(Rect screenRect) {
        x = screenRect.left;
        y = screenRect.top;
        width = screenRect.right;
        height = screenRect.bottom;

    }

    public boolean clickAtPoint(Point point) {
        if (hidden)
            return false;
        // The edges are inclusive, so a button 100 wide at x 20 accepts x from 20 to 120. A hidden
        // button accepts no taps.
        return point.x >= x && point.x <= x + width && point.y >= y
                && point.y <= y + height;
    }

    public int getEventId() {
        return eventId;
    }
}
