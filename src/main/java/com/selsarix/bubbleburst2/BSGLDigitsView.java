/*
 * Draws an integer as one textured quad per digit, taken from a strip of ten equal cells for 0 to
 * 9 and placed step pixels apart. Alignment shifts the start within a field of maxDigitsCount
 * positions, and ZERO_ALIGNMENT pads with leading zeros instead.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Point;
import android.graphics.Rect;

public class BSGLDigitsView extends BSStatic {

	public static final int LEFT_ALIGNMENT = 1;
	public static final int CENTER_ALIGNMENT = 2;
	public static final int RIGHT_ALIGNMENT = 3;
	public static final int ZERO_ALIGNMENT = 4;

	public int maxDigitsCount;
	int number;
	int step;
	int alignment;
	
	Point digitSizeTexture;
	Point digitSize;
	
	public BSGLDigitsView(BSTexture image, Rect rcOnScreen, Rect rcTextureSrc, int _step, int _alignment,
			int _maxDigitsCount) {
		super(image, rcOnScreen, rcTextureSrc);
		
		// Cell width is a tenth of the strip, so digit d starts d cells right of rcSource.left.
		digitSizeTexture = new Point(  rcTextureSrc.right / 10, rcTextureSrc.bottom);
		digitSize = new Point(  rcOnScreen.right, rcOnScreen.bottom);
		maxDigitsCount = _maxDigitsCount;
		step = _step;
		alignment = _alignment;
	}
	
	public void setNumber(int _number) {
		number = _number;
		
	}

	public synchronized void drawIt() {
		if(hidden) return;
		
		// For maxDigitsCount 5 this builds "%05d", so 42 shows as 00042.
		String digitFormat = String.format("%%0%dd", maxDigitsCount);
        String displayString = String.format("%d", number);
        if(alignment == ZERO_ALIGNMENT) {
        	displayString = String.format(digitFormat, number);
        }

    	int digitCount = displayString.length();
    	int offsetX = (int) x;

    	switch(alignment) {
    	case RIGHT_ALIGNMENT:
    		// With maxDigitsCount 5, step 20 and the number 42, the two digits start 60 right of
    		// x; center alignment halves that to 30.
    		offsetX = (int) (x + (maxDigitsCount*step - digitCount*step));
    		break;
    	case CENTER_ALIGNMENT:
    		offsetX = (int) (x + (maxDigitsCount*step - digitCount*step)/2.0f);
    		break;
    	default:
    		break;
    	}
    	
    	for (int i = 0; i < digitCount; ++i) {
    		String stringDigit = displayString.substring(i, i + 1);
    		int digit = Integer.parseInt(stringDigit);
    		if(stringDigit.equalsIgnoreCase(" ")) continue;
    		
    		Rect rcCurrentHole = new Rect(rcSource.left + digit * digitSizeTexture.x,
					rcSource.top, digitSizeTexture.x, digitSizeTexture.y);
			
			Rect screenPos = new Rect(i * step + offsetX, (int)y, digitSize.x, digitSize.y);
			image.drawAt(screenPos, rcCurrentHole, 0);
    	}
    }

	

	

}
