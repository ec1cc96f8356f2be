/*
 * Plays whole games through Host and checks what the player sees and hears. Each test launches the
 * activity under Robolectric, opens a game from the menu with play(), often swaps in a known board
 * with board(), then taps cells and panel buttons at Host's fixed 720 x 1280 coordinates. It then
 * asserts on gameState, gameScore, the rows read back and the audio reached through BSApp.audio.
 * play() must come first, because board() loads its rows through the game's pause and Continue
 * buttons.
 */
package com.selsarix.bubbleburst2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A game, its bursts, pause, game over, and leaving and coming back. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Test
    public void newGameFillsTheGridWithColoursOneToFourAndStartsTheMusic() {
        Host host = new Host();
        BSGame game = host.play();

        BSViewParams params = BSApp.gameTexture.params;
        assertEquals(params.ROWS_COUNT * params.CELLS_COUNT, game.dynamicObjects.size());
        for (BSObject object : game.dynamicObjects) {
            int colour = ((BSBubble) object).colorIndex;
            assertTrue(colour >= 1 && colour <= 4);
        }
        assertEquals(BSGame.GS_PLAY, host.activity.gameState);
        assertEquals(0, host.activity.gameScore);
        assertTrue(host.musicPlaying());
    }

    @Test
    public void tapSelectsTheGroupAndASecondTapBurstsIt() {
        Host host = new Host();
        host.play();
        // Rows run top to bottom, so the tap hits the 1 in cell 4 of the bottom row; its group is
        // the 1s in cells 4 to 6 plus the 1 above cell 6, four bubbles.
        host.board("......12", "...31112");

        host.tapCell(4, 0);
        BSGame game = (BSGame) host.app.getActiveView();
        assertTrue(game.hasSelectedBubbles());
        // Before any burst the score bubble shows what the group is worth, n squared times 50: 4 x
        // 4 x 50 = 800.
        assertEquals(4 * 4 * 50, ((BSGLDigitsView) Host.field(Host.field(game, "scoreBubble"), "scoreValue")).number);

        host.tapCell(5, 0);
        assertTrue(host.sounds().wasResourcePlayed(R.raw.burst));
        assertEquals(4 * 4 * 50, host.activity.gameScore);
        // The 2s in column 7 stay put, and the lone 3 moves from column 3 to column 6 as the
        // emptied columns 4 to 6 close up toward the right.
        assertArrayEquals(new String[]{"........", ".......2", "......32"}, host.rows(3));
    }

    @Test
    public void pauseStopsTheGameAndItsButtonsContinueRestartOrLeave() {
        Host host = new Host();
        BSGame game = host.play();

        host.tap(Host.PAUSE_X, Host.PAUSE_Y);
        assertEquals(BSGame.GS_PAUSE, host.activity.gameState);
        host.tap(Host.MENU_X, Host.CONTINUE_Y);
        assertEquals(BSGame.GS_PLAY, host.activity.gameState);

        host.board("....2211");
        host.tapCell(6, 0);
        host.tapCell(6, 0);
        assertEquals(200, host.activity.gameScore);
        host.tap(Host.PAUSE_X, Host.PAUSE_Y);
        host.tap(Host.MENU_X, Host.PAUSED_NEW_GAME_Y);
        assertEquals(BSGame.GS_PLAY, host.activity.gameState);
        assertEquals(0, host.activity.gameScore);
        assertEquals(104, game.dynamicObjects.size());

        host.tap(Host.PAUSE_X, Host.PAUSE_Y);
        host.tap(Host.MENU_X, Host.PAUSED_MENU_Y);
        assertTrue(host.app.getActiveView() instanceof BSMainMenuView);
    }

    @Test
    public void pausedTimeIsNotCounted() throws InterruptedException {
        Host host = new Host();
        BSTime clock = (BSTime) Host.field(host.play(), "timeView");

        host.tap(Host.PAUSE_X, Host.PAUSE_Y);
        long firstRun = clock.getTimePassed();
        // Wall time passes while paused; a clock that counted it would add these 2000 ms to the
        // second run.
        Thread.sleep(2000);
        host.tap(Host.MENU_X, Host.CONTINUE_Y);
        host.tap(Host.PAUSE_X, Host.PAUSE_Y);

        // The second run is the 60 frames after Continue, about a second.
        long secondRun = clock.getTimePassed() - firstRun;
        assertTrue("second run " + secondRun, secondRun > 0 && secondRun < 3000);

        // Leaving a running game and coming back pauses it on a rebuilt clock that keeps it all.
        long played = clock.getTimePassed();
        host.tap(Host.MENU_X, Host.CONTINUE_Y);
        host.leaveAndReturn();
        assertEquals(BSGame.GS_PAUSE, host.activity.gameState);
        BSTime rebuilt = (BSTime) Host.field(host.app.getActiveView(), "timeView");
        // After the return the game holds a new BSTime, yet its time starts from no less than the
        // time already played.
        assertTrue(rebuilt != clock && rebuilt.getTimePassed() >= played);
    }

    @Test
    public void gameOverRanksTheScorePlaysTheWinSoundAndShowsTheAd() {
        Host host = new Host();
        host.play();

        host.finishWithAPair();
        assertEquals(BSGame.GS_WIN, host.activity.gameState);
        // Robolectric starts each test with empty preferences, so 200 takes place 0, the top of
        // the table.
        assertEquals(0, host.activity.place);
        assertEquals(200, host.app.loadInt("highscore1"));
        assertTrue(host.sounds().wasResourcePlayed(R.raw.win));
        // The ad class logs under the tag InterstitialAd when it shows a loaded ad, so an entry
        // means one was shown at game over.
        assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

        host.tap(Host.MENU_X, Host.OVER_NEW_GAME_Y);
        assertEquals(BSGame.GS_PLAY, host.activity.gameState);
        // A board with no two touching bubbles of one colour ends the game at once; with no points
        // scored it ends in GS_LOSE.
        host.board("......12");
        assertEquals(BSGame.GS_LOSE, host.activity.gameState);
        assertTrue(host.sounds().wasResourcePlayed(R.raw.lose));
        host.tap(Host.MENU_X, Host.OVER_MENU_Y);
        assertTrue(host.app.getActiveView() instanceof BSMainMenuView);
    }

    @Test
    public void leavingPausesViewAndMusicAndSavedStateBringsTheGameBackPaused() {
        Host host = new Host();
        host.play();
        host.board("....1234", "....1321");
        boolean[] glPaused = {false};
        // This GLSurfaceView subclass takes BSApp.glView's place so the activity's pause and
        // resume calls on it can be seen; the one-element array lets the anonymous class set the
        // flag.
        BSApp.glView = new GLSurfaceView(host.activity) {
            @Override
            public void onPause() {
                glPaused[0] = true;
            }

            @Override
            public void onResume() {
                glPaused[0] = false;
            }
        };

        host.controller.pause();
        assertTrue(glPaused[0]);
        assertFalse(host.musicPlaying());
        host.controller.resume();
        assertFalse(glPaused[0]);
        assertTrue(host.musicPlaying());

        host.activity.gameScore = 350;
        Bundle saved = new Bundle();
        host.controller.saveInstanceState(saved);
        Host back = new Host(saved);
        back.frames(5);
        assertTrue(back.app.getActiveView() instanceof BSGame);
        assertEquals(BSGame.GS_PAUSE, back.activity.gameState);
        assertEquals(350, back.activity.gameScore);
        assertArrayEquals(new String[]{"....1234", "....1321"}, back.rows(2));
    }

    @Test
    public void gameRestoredFromAParcelKeepsEveryBubblesColourAndPlace() {
        Host host = new Host();
        host.play();
        host.board("....1234", "....1321");
        Bundle saved = new Bundle();
        host.controller.saveInstanceState(saved);

        // The round trip through a Parcel makes every saved bubble go through real parceling
        // instead of staying in the bundle as the same objects.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        // Given BSBubble's class loader, the bundle can rebuild the bubble objects when it is
        // unparcelled.
        Bundle restored = parcel.readBundle(BSBubble.class.getClassLoader());
        parcel.recycle();
        Host back = new Host(restored);
        back.frames(5);

        assertEquals(8, ((BSGame) back.app.getActiveView()).dynamicObjects.size());
        assertArrayEquals(new String[]{"....1234", "....1321"}, back.rows(2));
    }
}
