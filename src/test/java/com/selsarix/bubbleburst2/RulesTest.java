/*
 * Pins down the rules of play on small Host boards: a group needs two touching bubbles of one
 * colour, and a second tap inside it bursts it for n squared times 50. Bubbles fall, empty columns
 * close toward the right, and the end waits for a settled board. Further tests check a sprite's
 * cut and rotation through a recording GL10, the high-score table, saved options and the games
 * count behind the store prompt.
 */
package com.selsarix.bubbleburst2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/** The rules a game rests on: selection, bursts, falling, game over, the table, options,
 * sprite frames. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void selectionNeedsASameColouredNeighbourAndSpreadsOverTheWholeGroup() {
        Host host = new Host();
        BSGame game = host.play();
        // Rows run top to bottom: the bottom row is 1 2 1 2 in cells 4 to 7, under 3 1 1 2.
        host.board("....3112", "....1212");

        host.tapCell(4, 0);
        assertFalse(game.hasSelectedBubbles());

        // The 1 in cell 5 one row up takes in the 1 beside it and, through that, the 1 below it.
        host.tapCell(5, 1);
        assertTrue(host.bubbleAt(5, 1).isSelected());
        assertTrue(host.bubbleAt(6, 1).isSelected());
        assertTrue(host.bubbleAt(6, 0).isSelected());
        assertFalse(host.bubbleAt(4, 0).isSelected());
        assertFalse(host.bubbleAt(7, 1).isSelected());

        host.tapCell(7, 0);
        assertTrue(host.bubbleAt(7, 1).isSelected());
        assertFalse(host.bubbleAt(5, 1).isSelected());
        assertFalse(host.bubbleAt(6, 0).isSelected());
    }

    @Test
    public void aTapBurstsOnlyTheSelectionAndScoresNSquaredTimesFifty() {
        Host host = new Host();
        host.play();
        host.board("...11.22", "...23311");

        host.tapCell(6, 0);
        host.tapCell(3, 1);
        assertEquals(0, host.activity.gameScore);
        assertTrue(host.bubbleAt(4, 1).isSelected());

        host.tapCell(4, 1);
        assertEquals(2 * 2 * 50, host.activity.gameScore);
        assertArrayEquals(new String[]{"......22", "...23311"}, host.rows(2));
    }

    @Test
    public void bubblesDropIntoHolesAndColumnsCloseUpOverEmptyOnes() {
        Host host = new Host();
        host.play();
        host.board("....4...", "....1132", "....3122");

        // The tapped 1 joins the 1s in cells 4 and 5 of the middle row: three bubbles, 3 x 3 x 50
        // = 450.
        host.tapCell(5, 0);
        host.tapCell(5, 0);
        assertEquals(3 * 3 * 50, host.activity.gameScore);
        // Column 5 empties and closes up, so column 4 moves right, and its 4 has dropped into the
        // hole the middle 1 left.
        assertArrayEquals(new String[]{"........", ".....432", ".....322"}, host.rows(3));
    }

    @Test
    public void gameIsOverOnlyOnASettledBoardWithNoPairLeft() {
        Host host = new Host();
        host.play();
        host.board("......21", "......31");
        assertEquals(BSGame.GS_PLAY, host.activity.gameState);

        host.tapCell(7, 0);
        // Fourteen frames after the burst the state is still GS_PLAY though no pair will remain;
        // the end is judged once the bubbles have settled.
        host.pressCell(7, 0);
        host.frames(14);
        assertEquals(BSGame.GS_PLAY, host.activity.gameState);
        host.frames(60);
        assertArrayEquals(new String[]{".......2", ".......3"}, host.rows(2));
        // The 2 over 3 has slid into column 7, and the game ends as GS_WIN with two bubbles still
        // on the board.
        assertEquals(BSGame.GS_WIN, host.activity.gameState);
    }

    @Test
    public void aFrameIsCutRowByRowFromAnyGridAndDrawnTurnedByItsRotation() {
        float[] degrees = new float[1];
        // The proxy keeps the last rotation angle; glRotatex takes 16.16 fixed point, hence the
        // division by 65536.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glRotatef"))
                        degrees[0] = (float) args[0];
                    if (method.getName().equals("glRotatex"))
                        degrees[0] = (int) args[0] / 65536f;
                    return null;
                });
        Rect[] cut = new Rect[1];
        BSTexture sheet = new BSTexture(R.drawable.game) {
            @Override
            public void drawAt(Rect r, Rect rcImg, float angle) {
                cut[0] = rcImg;
                super.drawAt(r, rcImg, angle);
            }
        };
        sheet.load(RuntimeEnvironment.getApplication(), gl, new Point(Host.WIDTH, Host.HEIGHT));

        // Four columns and two rows of 64 px cells: frame 7 is the third cell of the second row.
        new BSDynamic(sheet, new Rect(0, 0, 64, 64), new Rect(0, 0, 256, 128), new Point(64, 64),
                0.0f, "7:90").drawIt();
        // Frames count from 1 along each row of the 256 x 128 grid, so frame 7 is index 6: 6 mod 4
        // = 2 and 6 / 4 = 1 give x 128, y 64, and the last two fields carry the 64 x 64 cell size.
        assertEquals(new Rect(128, 64, 64, 64), cut[0]);
        assertEquals(90.0f, degrees[0], 0.01f);
    }

    @Test
    public void highScoreTableRanksATieBelowShiftsLowerEntriesAndDropsTheTenth() {
        int[] table = {900, 800, 700, 600, 500, 400, 300, 200, 150, 100};
        for (int i = 0; i < 10; i++)
            ((BSApp) RuntimeEnvironment.getApplication()).saveInt("highscore" + (i + 1), table[i]);
        Host host = new Host();
        host.play();

        host.finishWithAPair();
        // The new 200 ties the eighth entry and ranks below it, at place 8 counted from 0; 150
        // moves to the last slot and 100 drops out.
        assertEquals(8, host.activity.place);
        int[] expected = {900, 800, 700, 600, 500, 400, 300, 200, 200, 150};
        for (int i = 0; i < 10; i++)
            assertEquals(expected[i], host.app.loadInt("highscore" + (i + 1)));
    }

    @Test
    public void optionsSurviveARestartAndMusicOffStaysOffOnReturn() {
        Host host = new Host().pastSplash();
        host.tap(Host.MENU_X, Host.OPTIONS_Y);
        host.tap(Host.TOGGLE_X, Host.SOUND_Y);
        host.tap(Host.TOGGLE_X, Host.MUSIC_Y);

        Host restarted = new Host();
        assertFalse(BSApp.audio.canPlaySounds);
        assertFalse(BSApp.audio.canPlayMusic);
        restarted.tap(Host.MENU_X, Host.OPTIONS_Y);
        BSOptions options = (BSOptions) restarted.app.getActiveView();
        assertTrue(((BSStatic) Host.field(options, "soundCheck")).hidden);
        assertTrue(((BSStatic) Host.field(options, "musicCheck")).hidden);

        restarted.tap(Host.MENU_X, Host.DONE_Y);
        restarted.tap(Host.MENU_X, Host.PLAY_Y);
        restarted.leaveAndReturn();
        // Music stays off after leaving and returning mid-game, and none of the taps since the
        // relaunch played a click.
        assertFalse(restarted.musicPlaying());
        assertFalse(restarted.sounds().wasResourcePlayed(R.raw.click));
    }

    @Test
    public void reviewPromptFromTheThirdCountedGameAndNoResetsTheCount() {
        ((BSApp) RuntimeEnvironment.getApplication()).saveInt("gamesPlayed", 2);
        Host host = new Host();
        host.play();
        host.finishWithAPair();
        assertEquals(BSGame.GS_WIN, host.activity.gameState);

        host.leaveAndReturn();
        // Finishing raised the stored 2 to 3 and the prompt is up on return; its negative button
        // sets the count back to 0.
        assertEquals(3, host.app.loadInt("gamesPlayed"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, host.app.loadInt("gamesPlayed"));
    }
}
