/*
 * Game clock in the top-right corner: a frame sprite, a colon, and minute and second digit views
 * sized from fractions of the display. Elapsed time is timePassed plus the time since the main
 * activity's timeLast. stop folds that span into timePassed, and updateTime renders the total as
 * minutes and seconds unless the clock is stopped. The constructor calls reset, so a new clock
 * runs from zero.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Rect;

public class BSTime extends BSObjectsArray {
    private BSGLDigitsView minutes;
    private BSGLDigitsView seconds;
    private long timePassed; //in milliseconds
    private boolean isStopped;

    public BSTime(BSView bsview) {
        super(bsview);
        Rect rSrc = new Rect(1450, 644, 84, 28);
        // On a 720-wide screen, wb is 115 and the 3:1 ratio gives height 38. xb is 676 - 115 =
        // 561.
        float aspectRatio = rSrc.right / (float) rSrc.bottom;
        int wb = (int) (view.imageSource.displaySize.x * 0.16);
        int xb = (int) (view.imageSource.displaySize.x - view.imageSource.displaySize.x * 0.06F) - wb;
        int yb = (int) (view.imageSource.displaySize.y * 0.0146F);
        Rect r = new Rect(xb, yb, wb, (int) (wb / aspectRatio));
        addStatic(r, rSrc);

        //set colon
        Rect rSrcColon = new Rect(1544, 652, 12, 20);
        int xColon = (int) (view.imageSource.displaySize.x * 0.825F);
        int yColon = (int) (view.imageSource.displaySize.y * 0.06F);
        int wColon = (int) (view.imageSource.displaySize.x * 0.01875F);
        int hColon = (int) (view.imageSource.displaySize.y * 0.0208F);
        Rect rColon = new Rect(xColon, yColon, wColon, hColon);
        addStatic(rColon, rSrcColon);

        //minutes
        Rect rMinutes = new Rect(1450, 682, 500, 56);
        int hMinutes = (int) (view.imageSource.displaySize.y * 0.05);
        int wMinutes = (int) (hMinutes * 0.89285714285F);
        // Minutes end 1.8 digit widths left of the colon, and seconds start 1.7% of screen width
        // right of it.
        int xMinutes = rColon.left - (int) (wMinutes * 1.8);
        int yMinutes = (int) (view.imageSource.displaySize.y * 0.0500F);
        Rect rMinutesOnScreen = new Rect(xMinutes, yMinutes, wMinutes, hMinutes);
        minutes = new BSGLDigitsView(view.imageSource, rMinutesOnScreen, rMinutes, (int) (wMinutes * 0.85), 3,2);
        addStatic(minutes);

        //seconds
        Rect rSeconds = new Rect(1450, 682, 500, 56);
        int xSeconds = rColon.left + (int) (view.imageSource.displaySize.x * 0.017F);
        int ySeconds = (int) (view.imageSource.displaySize.y * 0.0500F);
        Rect rSecondsOnScreen = new Rect(xSeconds, ySeconds, wMinutes, hMinutes);
        seconds = new BSGLDigitsView(view.imageSource, rSecondsOnScreen, rSeconds, (int) (wMinutes * 0.85), 4,2);
        addStatic(seconds);
        isStopped = true;
        reset();

    }

    public void start() {
        isStopped = false;
    }

    public void stop() {
        // stop and updateTime both measure from the activity's timeLast; stop adds that span to
        // timePassed.
        timePassed += (System.currentTimeMillis() - view.imageSource.getActivity().timeLast);
        isStopped = true;
    }

    public void reset() {
        timePassed = 0;
        // reset also restarts the clock, since it calls start.
        start();
    }

    public long getTimePassed() {
        return timePassed;
    }

    /**
     * Synchronized, so concurrent calls on the same clock run one at a time.
     */
    public synchronized void updateTime() {
        if (isStopped) return;
        long diff = timePassed + (System.currentTimeMillis() - view.imageSource.getActivity().timeLast);
        // With timePassed 60000 and 65500 ms since timeLast, the total is 125500 ms, or 125 s,
        // giving m 2 and s 5.
        diff /= 1000;
        // Minutes are not wrapped at 60, so hours fold into the minute count.
        int m = (int) diff / 60;
        int s = (int) diff % 60;
        minutes.setNumber(m);
        seconds.setNumber(s);

    }
}
