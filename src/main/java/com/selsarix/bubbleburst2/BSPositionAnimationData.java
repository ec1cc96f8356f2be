/*
 * Pairs a Point with a delay counted in ticks; the no-argument constructor uses (0, 0) and a delay
 * of 0.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Point;

public class BSPositionAnimationData {
    public Point position;
    public int delayInTicks;

    public BSPositionAnimationData(){
        this(new Point(0, 0), 0);
    }

    public BSPositionAnimationData(Point position, int delayInTicks){
        this.position = position;
        this.delayInTicks = delayInTicks;
    }
}
