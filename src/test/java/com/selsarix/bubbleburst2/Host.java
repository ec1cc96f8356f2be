package com.selsarix.bubbleburst2;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.media.MediaPlayer;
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

    // Places on 720 x 1280 that the screens' own layout gives: all buttons are 576 x 154 from x 72.
    static final int MENU_X = 360;
    /** Menu buttons from y 528, one every 154 px. */
    static final int PLAY_Y = 605, OPTIONS_Y = 759, HIGH_SCORES_Y = 913, HELP_Y = 1067;
    /** Done on options, high scores and help: y 1049 to 1203. */
    static final int DONE_Y = 1120;
    /** The game's pause button: 114 x 114 at 11,13. */
    static final int PAUSE_X = 60, PAUSE_Y = 60;
    /** The pause panel's buttons from y 464, one every 184 px. */
    static final int PAUSED_MENU_Y = 540, PAUSED_NEW_GAME_Y = 724, CONTINUE_Y = 908;
    /** The game-over panel's buttons from y 576, one every 184 px. */
    static final int OVER_MENU_Y = 650, OVER_NEW_GAME_Y = 834;
    /** The sound and music toggles on the options screen. */
    static final int TOGGLE_X = 540, SOUND_Y = 460, MUSIC_Y = 580;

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
        press(x, y);
        frames(60);
    }

    void press(int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(down);
        down.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves the activity and comes back; on return the GL thread makes the surface anew. */
    void leaveAndReturn() {
        controller.pause().resume();
        gl.createSurface(WIDTH, HEIGHT);
        frames(1);
    }

    /** Opens a new game from the menu. */
    BSGame play() {
        pastSplash().tap(MENU_X, PLAY_Y);
        return (BSGame) app.getActiveView();
    }

    /**
     * Puts the board whose bottom rows are given (one string of CELLS_COUNT characters a row, a
     * digit a colour, '.' an empty cell) in play: the game loads it when it is paused, and goes
     * on with Continue.
     */
    void board(String... rows) {
        BSViewParams params = BSApp.gameTexture.params;
        BSGLActivity.bubbles.clear();
        for (int i = 0; i < rows.length; i++) {
            int row = params.ROWS_COUNT - rows.length + i;
            for (int cell = 0; cell < params.CELLS_COUNT; cell++) {
                char colour = rows[i].charAt(cell);
                if (colour == '.')
                    continue;
                BSBubble bubble = new BSBubble(BSApp.gameTexture, new Point(
                        params.LEFT_OFFSET + cell * params.CELL_SIZE,
                        params.TOP_OFFSET + row * params.CELL_SIZE), colour - '0', null);
                bubble.index = row * params.CELLS_COUNT + cell;
                BSGLActivity.bubbles.add(bubble);
            }
        }
        tap(PAUSE_X, PAUSE_Y);
        tap(MENU_X, CONTINUE_Y);
    }

    /** Ends the game with a score of 200: the last pair on the board bursts. */
    void finishWithAPair() {
        board("......11");
        tapCell(6, 0);
        tapCell(6, 0);
    }

    /** The bottom rows of the board as board() takes them. */
    String[] rows(int count) {
        BSViewParams params = BSApp.gameTexture.params;
        BSGame game = (BSGame) app.getActiveView();
        String[] rows = new String[count];
        for (int i = 0; i < count; i++) {
            StringBuilder row = new StringBuilder();
            for (int cell = 0; cell < params.CELLS_COUNT; cell++) {
                BSBubble bubble = game.getFirstBubble() == null ? null
                        : bubbleAt(cell, count - 1 - i);
                row.append(bubble == null ? '.' : (char) ('0' + bubble.colorIndex));
            }
            rows[i] = row.toString();
        }
        return rows;
    }

    /** Taps the cell in the given row counted from the bottom (0 is the bottom row). */
    void tapCell(int cell, int rowFromBottom) {
        pressCell(cell, rowFromBottom);
        frames(60);
    }

    void pressCell(int cell, int rowFromBottom) {
        BSViewParams params = BSApp.gameTexture.params;
        press(params.LEFT_OFFSET + cell * params.CELL_SIZE + params.CELL_SIZE / 2,
                params.TOP_OFFSET + (params.ROWS_COUNT - 1 - rowFromBottom) * params.CELL_SIZE
                        + params.CELL_SIZE / 2);
    }

    BSBubble bubbleAt(int cell, int rowFromBottom) {
        BSViewParams params = BSApp.gameTexture.params;
        return ((BSGame) app.getActiveView()).getFirstBubble()
                .getBubbleAtCell(cell, params.ROWS_COUNT - 1 - rowFromBottom);
    }

    boolean musicPlaying() {
        return ((MediaPlayer) field(BSApp.audio, "musicPlayer")).isPlaying();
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
