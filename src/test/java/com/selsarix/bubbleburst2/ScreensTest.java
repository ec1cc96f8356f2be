/*
 * Walks the screens around the game with Host taps at fixed coordinates: each menu button opens
 * its screen, and high scores shows the ten saved values. Option toggles flip their checks, save 1
 * or 0 and switch sound and music, and help returns with Done. A prompt shown at launch after a
 * stored older version opens the store page on Yes.
 */
package com.selsarix.bubbleburst2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The menu, high scores, options, help and the review prompt. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void menuButtonsOpenTheirScreens() {
        Host host = new Host().pastSplash();
        int[] buttons = {Host.PLAY_Y, Host.OPTIONS_Y, Host.HIGH_SCORES_Y, Host.HELP_Y};
        Class<?>[] screens = {BSGame.class, BSOptions.class, BSHighScore.class, BSHelp.class};
        for (int i = 0; i < buttons.length; i++) {
            // Going back to the menu before each tap means every button is pressed from the menu,
            // whatever screen the last one opened.
            host.app.setActiveView(BSApp.MENU_SCREEN);
            host.tap(Host.MENU_X, buttons[i]);
            assertEquals(screens[i], host.app.getActiveView().getClass());
        }
        assertTrue(host.sounds().wasResourcePlayed(R.raw.click));
    }

    @Test
    public void highScoresShowTheSavedTableAndDoneReturns() {
        Host host = new Host().pastSplash();
        // Saves 1000 down to 100 in steps of 100 under highscore1 to highscore10, which the
        // screen's digit views must show in that order.
        for (int i = 1; i <= 10; i++)
            host.app.saveInt("highscore" + i, 1100 - 100 * i);

        host.tap(Host.MENU_X, Host.HIGH_SCORES_Y);
        BSHighScore screen = (BSHighScore) host.app.getActiveView();
        for (int i = 0; i < 10; i++)
            assertEquals(1000 - 100 * i, screen.highScoresViews.get(i).number);

        host.tap(Host.MENU_X, Host.DONE_Y);
        assertTrue(host.app.getActiveView() instanceof BSMainMenuView);
    }

    @Test
    public void optionTogglesFlipTheirChecksAreSavedAndTakeEffect() {
        Host host = new Host();
        host.play();
        // Reaching options through the pause panel leaves the game's music playing, so turning
        // music off can be seen to stop it.
        host.tap(Host.PAUSE_X, Host.PAUSE_Y);
        host.tap(Host.MENU_X, Host.PAUSED_MENU_Y);
        host.tap(Host.MENU_X, Host.OPTIONS_Y);
        BSOptions options = (BSOptions) host.app.getActiveView();
        assertTrue(host.musicPlaying());

        host.tap(Host.TOGGLE_X, Host.SOUND_Y);
        host.tap(Host.TOGGLE_X, Host.MUSIC_Y);
        assertTrue(((BSStatic) Host.field(options, "soundCheck")).hidden);
        assertTrue(((BSStatic) Host.field(options, "musicCheck")).hidden);
        // Off is stored as 1; turning music back on below stores 0.
        assertEquals(1, host.app.loadInt("soundOff"));
        assertEquals(1, host.app.loadInt("musicOff"));
        assertFalse(BSApp.audio.canPlaySounds);
        assertFalse(host.musicPlaying());

        // A second tap turns music on again, and the player is playing again right away.
        host.tap(Host.TOGGLE_X, Host.MUSIC_Y);
        assertFalse(((BSStatic) Host.field(options, "musicCheck")).hidden);
        assertEquals(0, host.app.loadInt("musicOff"));
        assertTrue(host.musicPlaying());

        host.tap(Host.MENU_X, Host.DONE_Y);
        assertTrue(host.app.getActiveView() instanceof BSMainMenuView);
    }

    @Test
    public void helpShowsAndDoneReturns() {
        Host host = new Host().pastSplash();
        host.tap(Host.MENU_X, Host.HELP_Y);
        assertTrue(host.app.getActiveView() instanceof BSHelp);
        host.tap(Host.MENU_X, Host.DONE_Y);
        assertTrue(host.app.getActiveView() instanceof BSMainMenuView);
    }

    @Test
    public void reviewPromptAfterAnUpgradeAndYesOpensTheStore() {
        ((BSApp) RuntimeEnvironment.getApplication()).saveInt("VersionNumber", 1);
        // The stored VersionNumber of 1 makes this launch show the prompt straight away.
        Host host = new Host();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes stores -1 as the games count and 2 as the version, then starts an ACTION_VIEW intent
        // for this package's store page.
        assertEquals(-1, host.app.loadInt("gamesPlayed"));
        assertEquals(2, host.app.loadInt("VersionNumber"));
        Intent store = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.selsarix.bubbleburst2", store.getDataString());

        // With no store to open the page, Yes still stores -1 and the app goes on.
        host.app.saveInt("VersionNumber", 1);
        host.app.saveInt("gamesPlayed", 0);
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves a started intent, as on a device without a store.
        shadowOf(host.app).checkActivities(true);
        Host again = new Host();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, again.app.loadInt("gamesPlayed"));
        assertFalse(again.activity.isFinishing());
    }
}
