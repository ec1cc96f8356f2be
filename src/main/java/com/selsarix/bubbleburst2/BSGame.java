/*
 * Runs the bubble-bursting play screen. It builds or restores a grid of bubbles and turns taps
 * into select-then-burst moves. On every frame drawn in play state it removes burst bubbles,
 * scores them, and closes gaps down each column and then across columns. The bubble list held on
 * the activity mirrors the on-screen bubbles whenever nothing is animating, and loadBubbles
 * rebuilds the screen from that list, so a pause and resume redraws the same board. Game state on
 * the activity moves between play, pause, win and lose, and the pause panel, game-over panel,
 * clock and high-score table follow those moves.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Random;

/**
 * Play screen. Bubble logic runs from drawIt only while gameState is at most GS_PLAY.
 */
public class BSGame extends BSView
{
	public static final int GS_PLAY = 1;
	public static final int GS_PAUSE = 2;
	public static final int GS_WIN = 3;
	public static final int GS_LOSE = 4;

	/**
	 * Events 2 and 3 are the same ids that BSGameOver gives its two buttons, so those buttons map
	 * to the menu and new-game cases in onClickButton.
	 */
	private static final int Pause_Event = 1;
	private static final int Menu_Event = 2;
	private static final int NewGame_Event = 3;
	private static final int Continue_Event = 4;
	private static final boolean SHOW_TEST_BOUNDS = false;
	private static final float kMinBottom = 0.5125f;
	private static final float kMinOffset = 0.05f;

	private BSButton pauseButton;
		
	private BSTime timeView;
	private BSScore scoreView;
	private BSPause pauseView;
	private BSGameOver gameoverView;
	
	private BSScoreView scoreBubble;
	
	private boolean touchProcessed;
	public BSViewParams params;

	public boolean paused;

	public BSGame(BSTexture source)
	{
		super(source);
		
		params = source.params;
		
		// The Rects in these screens carry x, y, width and height in Rect's four slots rather than
		// right and bottom edges. Width and height of the pause button are both taken from display
		// width, so the button stays square on any screen.
		Rect pauseRect = new Rect(774, 916, 102, 102);
		Rect pauseButtonRect = new Rect((int)(source.displaySize.x * (0.0156f)),
										(int)(source.displaySize.y * (0.0104f)),
										(int)(source.displaySize.x * (0.1594f)),
										(int)(source.displaySize.x * (0.1594f)));
		
		addStatic(pauseButtonRect, pauseRect);
		pauseButton = new BSButton(pauseButtonRect, Pause_Event);

		addButton(pauseButton);

		timeView = new BSTime(this);
		scoreView = new BSScore(this);
		pauseView = new BSPause(this);
		gameoverView = new BSGameOver(this);
		
		touchProcessed = true;
		
		// Hidden until a selection shows the score its burst would earn.
		scoreBubble = new BSScoreView(source);
		scoreBubble.hidden = true;
	}

	public void setPause(boolean enabled)
	{
		if (enabled) 
		{
			// Setting GS_PAUSE is what makes drawIt skip the per-frame bubble logic.
			imageSource.getActivity().gameState = GS_PAUSE;
			pauseButton.hidden = true;
			timeView.stop();
			
		} else {
			imageSource.getActivity().gameState = GS_PLAY;
			pauseButton.hidden = false;
			// timeLast carries all the banked time, so the pause is not counted and a rebuilt clock
			// keeps the time played. reset() clears the bank and starts the clock.
			imageSource.getActivity().timeLast = System.currentTimeMillis() - timeView.getTimePassed();
			timeView.reset();
		}
	}
	
	public void showPause(boolean enabled)
	{
		setPause(enabled);
		
		if (enabled) 
		{
			gameoverView.hide();
			imageSource.getActivity().gameState = GS_PAUSE;
			pauseView.show();
		} else {
			pauseView.hide();
		}
	}

	/**
	 * Replaces every dynamic object. If the activity's saved list holds bubbles, each non-null one
	 * is copied into a new BSBubble with its stored position, color, index and state. Otherwise a
	 * fresh ROWS_COUNT by CELLS_COUNT grid is built, and each new bubble is also appended to the
	 * saved list so later rebuilds restore it.
	 */
	public synchronized void loadBubbles()
	{
		dynamicObjects.clear();
		
		if (imageSource.getActivity().bubbles.size() > 0)
		{
			for (int i = 0; i < imageSource.getActivity().bubbles.size(); i++)
			{
				BSBubble b = imageSource.getActivity().bubbles.get(i);
				if (b != null)
				{
					BSBubble bubble = new BSBubble(imageSource, 
							new Point((int)b.x, (int)b.y),
							b.colorIndex,
							dynamicObjects);
					
					bubble.index = b.index;
					bubble.state = b.state;

					addDynamic(bubble);			
				}
			}
		}
		else
		{
			int index = 0;
			for (int row = 0; row < params.ROWS_COUNT; row++)
			{
				for (int cell = 0; cell < params.CELLS_COUNT; cell++)
				{
					// nextInt(4) + 1 gives a color index from 1 to 4 inclusive.
					int colorIndex = (new Random()).nextInt(4) + 1;
					
					// Index grows row by row. With 10 cells per row, row 1 cell 2 gets index 12
					// and is placed at LEFT_OFFSET + 2 * CELL_SIZE, TOP_OFFSET + CELL_SIZE.
					int positionX = params.LEFT_OFFSET + cell * params.CELL_SIZE;
					int positionY = params.TOP_OFFSET + row * params.CELL_SIZE;
								
					BSBubble bubble = new BSBubble(imageSource, 
							new Point(positionX, positionY),
							colorIndex,
							dynamicObjects);
					
					bubble.index = index;
					
					imageSource.getActivity().bubbles.add(bubble);
					addDynamic(bubble);
					
					index++;
				}
			}
		}

	}

	/**
	 * The touch becomes a 1x1 rect, and only the first bubble whose screen bounds it hits is
	 * passed on. The method is synchronized on this like drawIt, so a tap never runs halfway
	 * through a frame's logic.
	 */
	@Override
	synchronized public void onTouchDown(Point touchPoint)
	{
		for (BSObject obj : dynamicObjects) 
		{
			if (obj!=null && (obj.getClass() == BSBubble.class)) 
			{
				BSBubble bubble = (BSBubble)obj;
				
				Rect touchRect = new Rect(touchPoint.x, 
										  touchPoint.y, 
										  touchPoint.x + 1, 
										  touchPoint.y + 1);
				if (Rect.intersects(bubble.getScreenBounds(), touchRect))
				{
					onBubbleClick(bubble);
					break;
				}
			}
		}
	}

	@Override
	public void onTouchUp(Point touchPoint)
	{
	}

	@Override
	public void onTouchMove(Point touchPoint)
	{
	}
	
	@Override
	public void onClickButton(int buttonEvent)
	{
		super.onClickButton(buttonEvent);
		
		BSApp app = (BSApp)imageSource.context.getApplicationContext();
		
		switch(buttonEvent)
		{		
			// Pause_Event has no break and falls into Continue_Event, so both go to onPause, which
			// toggles between pause and play.
			case BSGame.Pause_Event:
				
			case BSGame.Continue_Event:
				onPause();
				
				break;
				
			case BSGame.Menu_Event:
				
				pauseView.hide();
				gameoverView.hide();
				// Leaving for the menu pauses the game, so coming back finds the clock stopped.
				setPause(true);

				BSApp.audio.playSound(BSAudioSupport.BACKGROUND_SOUND);
				// back to the main menu view
				app.setActiveView(BSApp.MENU_SCREEN);

				break;
				
			case BSGame.NewGame_Event:
				
				BSApp.audio.playSound(BSAudioSupport.BACKGROUND_SOUND);			
				onNewGame();
				break;

			default:
				break;
		}
		
	}
	
	/**
	 * Only a bubble for which hasNearBubbles is true starts a selection. After select(), every
	 * bubble that reports itself selected is counted, and n * n * 50 is shown as the score. For
	 * example, 4 selected bubbles preview 800.
	 */
	public void selectBubbles(BSBubble bubble)
	{
		if (bubble.hasNearBubbles()) 
		{
			bubble.select();
			
			int n = 0;
			for (BSObject obj : dynamicObjects) 
			{
				if (obj != null && (obj.getClass() == BSBubble.class)) 
				{
					BSBubble b = (BSBubble)obj;
					if (b.isSelected())
					{
						n++;
					}		
				}
			}
			
			int score = n * n * 50;
			if (score > 0) scoreBubble.showScore(score);
			
			touchProcessed = true;
		}
	}
	
	/**
	 * There are three cases. With nothing selected, the tapped bubble's group is tried. A tap on a
	 * selected bubble plays the burst sound and calls die; removal and scoring wait for
	 * onPrepareScene. A tap outside the selection clears it and selects the new group.
	 */
	public void onBubbleClick(BSBubble bubble)
	{
		touchProcessed = false;
		
		if (!hasSelectedBubbles()) {
			
			selectBubbles(bubble);
			
		} else if (bubble.isSelected()) {
			
			for (BSObject obj : dynamicObjects) {
				
				if (obj != null && (obj.getClass() == BSBubble.class)) 
				{
					BSBubble b = (BSBubble)obj;
					if (b.isSelected())
					{
						scoreBubble.hide();

						BSApp.audio.playSound(BSAudioSupport.BURST_SOUND);
						bubble.die();
					}
				}
			}
			
		} else {
			scoreBubble.hide();
			deselectBubbles();
			selectBubbles(bubble);
		}
	}
	
	public boolean hasDeadBubbles()
	{
		for (BSObject obj : dynamicObjects) {
			if (obj != null && (obj.getClass() == BSBubble.class)) 
			{
				BSBubble bubble = (BSBubble)obj;
				if (bubble.isDead())
					return true;
			}
		}
		
		return false;
	}
	
	public void deselectBubbles()
	{
		for (BSObject obj : dynamicObjects) {
			if (obj != null && (obj.getClass() == BSBubble.class)) 
			{
				BSBubble bubble = (BSBubble)obj;
				if (bubble.isSelected()) {
					bubble.deselect();
				}
			}
		}
	}
		
	public boolean hasSelectedBubbles()
	{
		for (BSObject obj : dynamicObjects) {
			if (obj != null && (obj.getClass() == BSBubble.class)) 
			{
				BSBubble bubble = (BSBubble)obj;
				if (bubble.isSelected())
					return true;
			}
		}
		
		return false;
	}

	/**
	 * Removes one dead bubble per pass, then breaks and rescans, so no loop keeps iterating a
	 * collection it has just changed. Returns whether any bubble was dead at the start.
	 */
	public boolean removeDeadBubbles()
	{
		boolean res = hasDeadBubbles(); 
		while (hasDeadBubbles()) {
			for (BSObject obj : dynamicObjects) {
				
				if (obj != null && (obj.getClass() == BSBubble.class)) 
				{
					BSBubble bubble = (BSBubble)obj;
					if (bubble.isDead())
					{
						removeDynamic(bubble);
						break;
					}
				}
			}
		}
		
		return res;
	}
	
	/**
	 * Answers false while anything is dying, dropping or moving, so the game is not declared over
	 * mid-animation. Otherwise it answers true only when no bubble has a near bubble.
	 */
	public boolean noMorePairBubbles()
	{
		if (hasDyingBubbles() || hasDroppingBubbles() || hasMovingBubbles()) return false;
		
		for (BSObject obj : dynamicObjects) {
			
			if (obj != null && (obj.getClass() == BSBubble.class)) 
			{
				BSBubble bubble = (BSBubble)obj;
				if (bubble.hasNearBubbles())
					return false;
			}
		}
		
		return true;
	}
	
	public boolean hasMovingBubbles()
	{
		for (BSObject obj : dynamicObjects) {
			if (obj != null && (obj.getClass() == BSBubble.class)) 
			{
				BSBubble bubble = (BSBubble)obj;
				if (bubble.isMoving())
					return true;
			}
		}
		
		return false;
	}
	
	public boolean hasDroppingBubbles()
	{
		for (BSObject obj : dynamicObjects) {
			if (obj != null && (obj.getClass() == BSBubble.class)) 
			{
				BSBubble bubble = (BSBubble)obj;
				if (bubble.isDropping())
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Dead bubbles count as dying too, so the board stays busy until removeDeadBubbles has taken
	 * them out.
	 */
	public boolean hasDyingBubbles()
	{
		for (BSObject obj : dynamicObjects) {
			if (obj != null && (obj.getClass() == BSBubble.class)) 
			{
				BSBubble bubble = (BSBubble)obj;
				if (bubble.isDead() || bubble.isDying())
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Any bubble serves as the entry point for getBubbleAtCell lookups. Returns null when there is
	 * no bubble.
	 */
	public BSBubble getFirstBubble()
	{
		for (BSObject obj : dynamicObjects) 
		{
			if (obj != null && (obj.getClass() == BSBubble.class)) 
			{
				BSBubble b = (BSBubble)obj;	
				return b;
			}
		}
		
		return null;
		
	}
	
	/**
	 * Here a "cell" is a column index; the column is empty when no row holds a bubble.
	 */
	public boolean isCellEmpty(int cell)
	{
		for (int row = 0; row < params.ROWS_COUNT; row++)
		{
			if (getFirstBubble().getBubbleAtCell(cell, row) != null)
				return false;
		}
		
		return true;
	}
	
	/**
	 * Scans columns left to right and answers true once an empty column follows a non-empty one.
	 * For columns [empty, full, empty, full] it returns true at column 2. For [empty, empty, full,
	 * full] it returns false, because leading empties don't count.
	 */
	public boolean hasEmptyCellsInMiddle()
	{
		if (dynamicObjects.size() <= 0) 
			return false;

		boolean notEmpty = false;

		for (int cell = 0; cell < params.CELLS_COUNT; cell++)
		{
			if (!isCellEmpty(cell))
			{
				notEmpty = true;
			} else if (notEmpty) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Scans columns from right to left, counting empty columns seen so far. Each non-empty column
	 * is moved by that count. For example, with column 2 empty out of 0..4, columns 1 and 0 each
	 * get moveIt(1), and columns 3 and 4 stay put.
	 */
	public void compressBubblesByWidth()
	{
		if (dynamicObjects.size() <= 0) 
			return;

		if (hasEmptyCellsInMiddle())
		{
			int emptyCells = 0;

			for (int cell = params.CELLS_COUNT - 1; cell >= 0; cell--)
			{
				if (isCellEmpty(cell))
				{
					emptyCells++;
					
				} else if (emptyCells > 0) {
					
					for (int row = 0; row < params.ROWS_COUNT; row++)
					{
						BSBubble bubble = getFirstBubble().getBubbleAtCell(cell, row);
						if (bubble != null)
							bubble.moveIt(emptyCells);
					}
				}
			}
		}
	}
	
	/**
	 * Each column is scanned from the bottom row up, counting gaps. Every bubble above a gap gets
	 * dropIt with the gap count. For example, a bubble in row 1 over empty rows 2 and 3 gets
	 * dropIt(2).
	 */
	public void compressBubblesByHeight()
	{
		if (dynamicObjects.size() <= 0) 
				return;

		for (int cell = 0; cell < params.CELLS_COUNT; cell++)
		{
			int emptyCells = 0;
			for (int row = params.ROWS_COUNT - 1; row >= 0; row--)
			{
				BSBubble bubble = getFirstBubble().getBubbleAtCell(cell, row);
				
				if (bubble == null) 
				{
					emptyCells++;
				} else {
					if (emptyCells > 0)
						bubble.dropIt(emptyCells);
				}
			}
		}
		
	}

	public void updateScore()
	{
		scoreView.setScore(imageSource.getActivity().gameScore);
	}

	/**
	 * Copies the current bubbles into the activity's saved list only when nothing is animating, so
	 * a restore never captures a half-finished move.
	 */
	public void updateBubbles()
	{
		if (!hasDyingBubbles() && !hasDroppingBubbles() && !hasMovingBubbles()) 
		{
			ArrayList<BSBubble> bubbles = imageSource.getActivity().bubbles;
			bubbles.clear();
		
			for (BSObject obj : dynamicObjects) {
				if (obj != null && (obj.getClass() == BSBubble.class)) 
				{
					BSBubble bubble = (BSBubble)obj;
					bubbles.add(bubble);
				}
			}
		
		}
	}
	
	/**
	 * Per-frame logic, in this order: sync the saved list, test for game over, tick the clock,
	 * remove and score dead bubbles, then close gaps. The game is over only when nothing is
	 * selected or animating, no column gap is left, and no pair remains.
	 */
	public void onPrepareScene()
	{
		updateBubbles();
		
		if (!hasSelectedBubbles() && 
				!hasDyingBubbles() && 
				!hasDroppingBubbles() && !hasMovingBubbles() && 
					!hasEmptyCellsInMiddle() && noMorePairBubbles())
		{
			showGameOver();
			
			return;
		} 
		
		timeView.updateTime();
		
		int countBefore = dynamicObjects.size();
		
		removeDeadBubbles();

		int countAfter = dynamicObjects.size();
		
		// The removed count is squared and multiplied by 50, matching the preview in
		// selectBubbles: bursting 3 bubbles adds 450, and a frame that removes nothing adds 0.
		int score = (countBefore - countAfter);
		if (!hasSelectedBubbles()) {
			
			scoreBubble.hidden = true;
			
			imageSource.getActivity().gameScore += score * score * 50;

			// Each pass runs only when the board is still. This lets the width pass work on
			// settled columns rather than ones still dropping.
			if (!hasDyingBubbles() && !hasDroppingBubbles() && !hasMovingBubbles())
				compressBubblesByHeight();

			if (!hasDyingBubbles() && !hasDroppingBubbles() && !hasMovingBubbles())
			{
				compressBubblesByWidth();
				touchProcessed = true;
			}
			
			updateScore();
				
		} else {
			
			scoreBubble.hidden = false;
			touchProcessed = true;
		}
	}
	
	/**
	 * Toggles pause and resume. A finished game (GS_WIN or GS_LOSE) shows the game-over panel
	 * again, without sounds.
	 */
	public synchronized void onPause()
	{
		// Score, clock and board are refreshed first, rebuilding the bubbles from the saved list.
		// Only then is the current state used to choose the panel.
		updateScore();
		timeView.updateTime();
		
		loadBubbles();
		
		BSApp app = (BSApp)imageSource.context.getApplicationContext();
		
		if ((app.getMainActivity().gameState == GS_WIN) || (app.getMainActivity().gameState == GS_LOSE))
		{
			gameoverView.show(app.getMainActivity().place, false);
			processReview(false);
			
			if (BSApp.audio != null)
				BSApp.audio.stop();
			
		} else if (app.getMainActivity().gameState == GS_PAUSE) {
			
			showPause(false);
			
		} else {
			showPause(true);
		}
	}
	
	/**
	 * Clearing the saved list makes loadBubbles build a fresh random grid instead of restoring the
	 * old one.
	 */
	public void onNewGame()
	{
		BSApp app = (BSApp)imageSource.context.getApplicationContext();

		BSApp.audio.playSound(BSAudioSupport.BACKGROUND_SOUND);

		pauseView.hide();
		gameoverView.hide();
		
		imageSource.getActivity().gameScore = 0;
		app.getMainActivity().timeLast = System.currentTimeMillis();

		timeView.reset();
		dynamicObjects.clear();
		
		app.getMainActivity().bubbles.clear();
		
		loadBubbles();
			
		touchProcessed = true;
		setPause(false);
	}
	
	/**
	 * When adEnabled is false and gamesPlayed is not -1, the games-played counter is raised and
	 * saved on the UI thread, and a review prompt appears once it passes 2. When adEnabled is
	 * true, an ad is shown on the UI thread instead.
	 */
	public void processReview(boolean adEnabled)
	{
		BSApp app = (BSApp)imageSource.context.getApplicationContext();
		
		if (!adEnabled)
		{
			if (app.gamesPlayed != -1)
			{
				app.getMainActivity().runOnUiThread(new Runnable() {
					public void run() 
					{
						app.gamesPlayed++;
						
						if (app.gamesPlayed > 2) 
						{
							app.getMainActivity().showReviewMessage();
						}
						
						app.saveInt("gamesPlayed", app.gamesPlayed);
					}
				});
			}
			
		} else {
			
			app.getMainActivity().runOnUiThread(new Runnable() {
				public void run() 
				{
					app.getMainActivity().showAd();
				}
			});
		}

	}
	
	/**
	 * Inserts score into the ten-row table. The first row it beats strictly becomes its place,
	 * lower rows shift down one, and the last row drops off. For example, with [500, 300, 100,
	 * ...], 400 takes place 1 and 300 moves to row 2. A score equal to an entry doesn't beat it.
	 * Returns -1 when no row is beaten.
	 */
	public int setHighScore(int score)
	{
		int kMaxRows = 10;
		
		BSApp app = (BSApp)imageSource.context.getApplicationContext();
		
		BSGLActivity activity = app.getMainActivity();
		
		
		int place = -1;
		for (int row = 0; row < kMaxRows; row++)
		{
			if (score > activity.highScores[row])
			{
				place = row;
				break;
			}
		}
		
		if (place != -1)
		{
			for (int row = kMaxRows - 1; row > place; row--)
				activity.highScores[row] = activity.highScores[row - 1];
			
			activity.highScores[place] = score;
		}
		

		for (int row = 0; row < kMaxRows; row++)
		{
			// Keys run highscore1 to highscore10. All ten rows are saved on each call, even when
			// the table did not change.
			String key = String.format("highscore%d", row + 1);
			app.saveInt(key, activity.highScores[row]);
		}
		
		return place;
	}
	
	
	public void showGameOver()
	{
		imageSource.getActivity().place = setHighScore(imageSource.getActivity().gameScore);
		// Getting into the table counts as a win; otherwise the game is lost.
		imageSource.getActivity().gameState = (imageSource.getActivity().place != -1 ? GS_WIN : GS_LOSE);
		
		// Effects are on here. This first showing of the panel also asks for an ad, while
		// re-showing it through onPause counts a played game instead.
		gameoverView.show(imageSource.getActivity().place, true);
		processReview(true);		
	}

	/**
	 * Synchronized on this, like onTouchDown, loadBubbles and onPause, so game logic, taps and
	 * rebuilds never interleave.
	 */
	@Override
	public synchronized void drawIt()
	{
		if (imageSource.getActivity().gameState <= GS_PLAY)
			onPrepareScene();
		
		super.drawIt();
		scoreBubble.drawIt();
	}
	
}
