/*
 * Derives the bubble-grid layout from the display size: nine cells across, bubbles a third larger
 * than cells, rows fitting 86% of the height, and columns fitting 90% of the width, centered then
 * nudged left.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Point;

public class BSViewParams {

    public int BUBBLE_SIZE;
    public int TOP_OFFSET;
    public boolean isStretched = false;
    public int CELL_SIZE;
    public int ROWS_COUNT;
    public int CELLS_COUNT;
    public int LEFT_OFFSET;

    private Point displaySize;
    public BSViewParams(Point d) {
        displaySize = d;
        CELL_SIZE = displaySize.x / 9;
        // An odd cell size is rounded up to even: 700 / 9 = 77 becomes 78.
        if((CELL_SIZE % 2) != 0) ++CELL_SIZE;
        BUBBLE_SIZE = (int) (CELL_SIZE / 0.75);
        TOP_OFFSET = (int) (displaySize.y * 0.12);

        ROWS_COUNT = (int) (displaySize.y * 0.86) / CELL_SIZE;
        CELLS_COUNT = (int) (displaySize.x * 0.9 / (float)CELL_SIZE);

        // On 720x1280: cell 80, bubble 106, top 153, rows 1100 / 80 = 13, cells 8, left offset 40
        // - 15 = 25.
        LEFT_OFFSET = ( (displaySize.x - (CELLS_COUNT * CELL_SIZE) ) / 2 ) - (int)(CELL_SIZE * 0.197f);

    }
}
