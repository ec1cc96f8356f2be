/*
 * Application-wide controller that owns the GL surface, the audio, the two textures and the list
 * of screens, and sends each drawn frame and each touch-down to the active screen. The renderer
 * calls must come in order: onInit stores the GL handle, then onCreateFrame builds the textures
 * and screens through initializeAll, and only after that do onDrawFrame and onTouch index the
 * screen list. The active index is copied into the main activity so that a later rebuild of the
 * screens can restore it. For that reason setMainActivity must run before any screen is chosen.
 * Integer settings are kept in a shared preferences file.
 */
package com.selsarix.bubbleburst2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class BSApp extends Application implements
        View.OnTouchListener {
    public static GLSurfaceView glView;
    public static BSGLRenderer glRenderer;
    public static BSAudioSupport audio;
    public static BSTexture gameTexture;
    public int gamesPlayed;
    private GL10 gl;
    private static BSGLActivity mainActivity;
    /**
     * Stays false until onDrawFrame switches away from the intro. It decides whether initializeAll
     * starts on the intro or restores the saved screen.
     */
    private boolean isInitialized;
    private static ArrayList<BSView> views;
    private static int currentViewIndex;
    private static BSTexture splashTexture;

    /**
     * These screen constants are also positions in views, so their order must match the order of
     * the add calls in initializeAll.
     */
    public static final int INTRO_SCREEN = 0;
    public static final int MENU_SCREEN = 1;
    public static final int GAME_SCREEN = 2;
    public static final int OPTIONS_SCREEN = 3;
    public static final int HIGH_SCORES_SCREEN = 4;
    public static final int HELP_SCREEN = 5;

    public void setMainActivity(BSGLActivity activity) {
        mainActivity = activity;

    }

    public void saveInt(String key, int value) {
        SharedPreferences prefs = getApplicationContext()
                .getSharedPreferences("MyPreferences", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously and returns only once the value is stored.
        editor.commit();
    }

    public int loadInt(String key) {
        SharedPreferences prefs = getApplicationContext()
                .getSharedPreferences("MyPreferences", 0);
        // A missing key reads as 0, so gamesPlayed starts at 0 on the first run.
        return prefs.getInt(key, 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Before initializeAll has built the screens, touches are consumed and ignored.
        if (views == null)
            return true;
        BSView view = views.get(currentViewIndex);

        Point point = new Point((int) event.getX(), (int) event.getY());
        // Only touch-downs are passed to the screen. Moves and releases are still consumed,
        // because the method returns true.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.touchesBegan(point);
        }

        return true;
    }

    public void initializeAll(Point size) {
        Context context = getApplicationContext();
        // The audio object is static and is created only once, so it survives a rebuild of the
        // screens.
        if (audio == null)
            audio = new BSAudioSupport(context);
        // A fresh list replaces any earlier screen objects on every call.
        views = new ArrayList<BSView>();

        gamesPlayed = loadInt("gamesPlayed");

        splashTexture = new BSTexture(R.drawable.splash);
        // Loading uses the GL handle that onInit stored, so onInit must already have run.
        splashTexture.load(context, gl, size);
        gameTexture = new BSTexture(R.drawable.game);
        gameTexture.load(context, gl, size);

        views.add(new BSSplashView(splashTexture));
        views.add(new BSMainMenuView(gameTexture));
        views.add(new BSGame(gameTexture));
        views.add(new BSOptions(gameTexture));
        views.add(new BSHighScore(gameTexture));
        views.add(new BSHelp(gameTexture));
        if (!isInitialized) {
            setActiveView(INTRO_SCREEN);

        } else { // views were rebuilt after initialization, restore the active one
            // The index comes back from the activity, which setActiveView keeps up to date.
            currentViewIndex = getMainActivity().currentViewIndex;

            // A restore that lands on the intro skips straight to the menu.
            if (currentViewIndex == INTRO_SCREEN)
                currentViewIndex = MENU_SCREEN;
            else {
                if (currentViewIndex == GAME_SCREEN) {
                    // A game that is restored starts out paused.
                    BSGame gameView = (BSGame) views.get(GAME_SCREEN);
                    gameView.onPause();
                }
                setActiveView(currentViewIndex);
            }
        }
    }

    public void onInit(GL10 gl) {
        Log.i("app", "Loading gl data");
        this.gl = gl;
    }

    public void onCreateFrame(Point size) {
        Log.i("view size", String.format("%dx%d", size.x, size.y));
        initializeAll(size);
    }

    public BSGLActivity getMainActivity() {
        return mainActivity;
    }

    /**
     * synchronized locks on the application instance, so two draw calls never overlap.
     */
    public synchronized void onDrawFrame(GL10 gl, long dt) {
        // The intro gives way to the menu only on a frame where dt is exactly 50 and the app is
        // not yet initialized. On every other frame the intro stays up.
        if (dt == 50 && !isInitialized) {
            setActiveView(MENU_SCREEN);
            isInitialized = true;
        }
        BSView view = views.get(currentViewIndex);
        view.drawIt();
    }

    public void setActiveView(int index) {
        // There is no range check. An index outside 0 to 5 makes the next views.get throw.
        currentViewIndex = index;
        getMainActivity().currentViewIndex = index;

    }

    public BSView getActiveView() {
        return views.get(currentViewIndex);
    }

    public void onPause() {
        // Rendering pauses first and music second. onResume does the reverse.
        glView.onPause();
        if (audio != null)
            audio.stop();
    }

    public void onResume() {

        glView.onResume();
        if (audio != null)
            audio.start();
    }
}
