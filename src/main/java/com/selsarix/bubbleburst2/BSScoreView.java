/*
 * Builds a hidden score banner from two border sprites and a digits view, and lays it out on
 * demand. showScore sizes the right border to the number's character count, shifts both borders so
 * the pair is centered horizontally, puts the digits after the left border and reveals all three.
 * hide conceals them again. All three sit in the view's static list, so they draw with the view
 * only while their hidden flags are false.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Rect;

public class BSScoreView extends BSView{
	private BSStatic borderLeft;
	private BSStatic borderRight;
	private BSGLDigitsView scoreValue;

	public BSScoreView(BSTexture image)
	{
		super(image);
		background.hidden = true;
		// Rects here hold left, top, width and height rather than edges, which is how BSStatic and
		// BSTexture.drawAt read them.
		Rect r = new Rect(0, (int)(imageSource.displaySize.y * 0.05F),
									(int)(imageSource.displaySize.x * 0.0875F),
									(int) (imageSource.displaySize.y * 0.0729F));
		Rect rSrc = new Rect(5,1972,56,70);
		borderLeft = new BSStatic(image,r,rSrc);
	
		// The right border starts as a one-pixel placeholder; showScore overwrites its position,
		// size and source rectangle before showing it.
		Rect rb = new Rect(0, 0, 1, 1);
		Rect rbSrc = new Rect(0, 0, 1, 1);
		borderRight = new BSStatic(image,rb,rbSrc);
		borderLeft.hidden = true;
		addStatic(borderLeft);
		borderRight.hidden = true;
		addStatic(borderRight);
		//score num
		Rect rNum = new Rect(1450,682,500,56);
		int hNum = (int)(imageSource.displaySize.y * 0.04);
		int wNum = (int)(hNum * 0.892857142857142857F);
		int xNum = borderLeft.bounds.left;
		int yNum = borderLeft.bounds.top;
		Rect rNumOnScreen = new Rect(xNum,yNum,wNum,hNum);
		
		scoreValue = new BSGLDigitsView(imageSource,rNumOnScreen,rNum, (int)(wNum * 0.85), 1, 5);
		scoreValue.hidden = true;
		addStatic(scoreValue);
	}
	//shows the score horizontally centered on the screen
	public void showScore(final int score)
	{
		// n counts printed characters, so a minus sign counts too: 1234 gives 4 and -5 gives 2.
		int n = String.format("%d", score).length();
		int width = (int)(imageSource.displaySize.x * 0.0781F) * n;
		// The source strip grows 50 texture pixels per character by moving its left edge leftward,
		// while its right edge stays at 354.
		int extraWidth =50 * n;
		borderLeft.x = 0;
		borderLeft.y = (int)(imageSource.displaySize.y * 0.045F);
		borderLeft.width = (int)(imageSource.displaySize.x * 0.0875F);
	    // The left border is drawn a third taller than it is wide.
	    borderLeft.height = (int) (borderLeft.width / 0.75);
		
		borderRight.x = borderLeft.x + borderLeft.width;
		borderRight.y = borderLeft.y;
		borderRight.width = width;
		borderRight.height = (int)borderLeft.height;
		borderRight.rcSource = new Rect(339 - extraWidth,1972, 15 + extraWidth,70);
		
		// On a 720-wide screen with 3 digits, the left width is 63 and the right width 168, so
		// deltaX = (720 - 231) / 2 = 244.5. The offset is 244, and the banner spans 244 to 475.
		double deltaX = 1.0f - ((borderLeft.width + borderRight.width) / (float)imageSource.displaySize.x);
		deltaX = (deltaX / 2.0) * (float)imageSource.displaySize.x;
		
		int centerXOffset = (int)deltaX;
		// Both borders are reset to x 0 and 63 on every call before this shift, so repeated calls
		// do not accumulate offsets.
		borderLeft.moveDeltaX(centerXOffset);
		borderRight.moveDeltaX(centerXOffset);
		borderRight.hidden = false;
		borderLeft.hidden = false;

		scoreValue.maxDigitsCount = n;
		// The digits start where the right border starts and sit 1% of screen height below the
		// borders' top.
		scoreValue.x = borderLeft.x + borderLeft.width;
		scoreValue.y = borderLeft.y + (int)(imageSource.displaySize.y * 0.01F);
		scoreValue.setNumber(score);
		scoreValue.hidden = false;
	}
	public void hide()
	{
		borderLeft.hidden = true;
		scoreValue.hidden = true;
		borderRight.hidden = true;
	}
}
