package com.selsarix.bubbleburst2;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import standin.GLThreadStandIn;

/**
 * Plays Android's part for the start and the tests: Robolectric builds BSGLActivity, the GL
 * stand-in creates a 720 x 1280 surface and draws, and taps reach the activity's window.
 */
class Host {
    static final int WIDTH = 720;
    static final int HEIGHT = 1280;

    final ActivityController<BSGLActivity> controller;
    final BSGLActivity activity;
    final BSApp app;
    final GLThreadStandIn gl;

    Host() {
        this(null);
    }

    /** Launches the activity, from saved state when one is given, and creates the GL surface. */
    Host(Bundle savedState) {
        // Statics outlive a test in Robolectric's sandbox; the app builds its audio anew.
        BSApp.audio = null;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "android.resource://com.selsarix.bubbleburst2/" + R.raw.game),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        controller = Robolectric.buildActivity(BSGLActivity.class);
        if (savedState == null)
            controller.setup();
        else
            controller.setup(savedState);
        activity = controller.get();
        app = (BSApp) activity.getApplicationContext();
        gl = new GLThreadStandIn(BSApp.glRenderer);
        gl.createSurface(WIDTH, HEIGHT);
        ShadowSoundPool sounds = sounds();
        for (int sound : new int[]{R.raw.click, R.raw.win, R.raw.lose, R.raw.burst})
            sounds.notifyResourceLoaded(sound, true);
    }

    /** Draws until the splash has given way to the menu. */
    Host pastSplash() {
        for (int i = 0; i < 400 && app.getActiveView() instanceof BSSplashView; i++)
            frames(1);
        return this;
    }

    void frames(int count) {
        gl.drawFrames(count);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A press at (x, y) on the window, then a second of frames. */
    void tap(int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(down);
        down.recycle();
        shadowOf(Looper.getMainLooper()).idle();
        frames(60);
    }

    ShadowSoundPool sounds() {
        return shadowOf((SoundPool) field(BSApp.audio, "soundPool"));
    }

    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
