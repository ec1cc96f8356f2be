/*
 * Holds one animation step: the frame number to show, how many ticks it lasts, and a rotation; the
 * no-argument constructor sets all three to zero.
 */
package com.selsarix.bubbleburst2;

public class BSAnimationData {
    public int frame;
    public int delayInTicks;
    public float rotation;

    public BSAnimationData() {
        this(0, 0, 0.0f);
    }

    public BSAnimationData(int frame, int delayInTicks, float rotation) {
        super();
        this.frame = frame;
        this.delayInTicks = delayInTicks;
        this.rotation = rotation;
    }
}
