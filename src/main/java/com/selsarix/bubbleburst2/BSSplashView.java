/*
 * Splash screen: restores the music and sound switches from saved settings, hides the view
 * background, and adds a full-screen sprite plus a centered square sprite 40% of the screen width.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Rect;

public class BSSplashView extends BSView {
    public BSSplashView(BSTexture image)
    {
        super(image);

        final BSApp app = (BSApp)image.context.getApplicationContext();

        // A stored value of 0 enables playback; any other value disables it.
        BSApp.audio.canPlayMusic = (app.loadInt("musicOff") == 0);
        BSApp.audio.canPlaySounds = (app.loadInt("soundOff") == 0);

        background.hidden = true;
        Rect r = new Rect(0, 0, image.displaySize.x, image.displaySize.y);
        Rect rc = new Rect(0,0, 512, 512);
        int wSplash = (int)(image.displaySize.x * 0.4);
        // On a 720x1280 screen, wSplash is 288, so the square sits at left 216 and top 496.
        Rect rSplash = new Rect((image.displaySize.x - wSplash) / 2,
                (image.displaySize.y - wSplash) / 2, wSplash, wSplash);
        addStatic(r, new Rect(0, 0, 128, 128));
        addStatic(rSplash,rc);
    }

}
