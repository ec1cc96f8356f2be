/*
 * Builds the end-of-game overlay: a translucent full-screen shade, a panel, two stacked buttons
 * with labels, a lose title, a win banner, and a two-digit place number laid over the banner.
 * Sizes come from fractions of the display, with heights derived from each texture region's aspect
 * ratio. The overlay starts hidden, and show picks which title to display.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Rect;

public class BSGameOver extends BSObjectsArray
{
	private BSStatic loseView, winView;
	private BSGLDigitsView placeView;
	
	public BSGameOver(BSView parent)
	{
		super(parent);
		
		// Shadow

		Rect shadowRect = new Rect(0, 0, view.imageSource.displaySize.x, view.imageSource.displaySize.y);

		// Shade covering the whole display, drawn first so the panel and buttons sit on top of it.
		addStatic(new BSColorArea(view.imageSource, shadowRect, 0.0392f, 0.0f, 0.2f, 0.4f));

		// Panel
		
		Rect panelRect = new Rect(648, 1024, 768, 1024);
		addStatic(new Rect(0, 0, view.imageSource.displaySize.x, view.imageSource.displaySize.y), panelRect);
		
		// Buttons
		
		for (int i = 0; i < 2; i++)
		{
			panelRect = new Rect(1550, 0, 492, 132);
			
			float aspect = (float)panelRect.right / (float)panelRect.bottom;
			
			int w = (int)(view.imageSource.displaySize.x * 0.8f);
			// Height keeps the texture's aspect. For example, on a 1080-wide display w is 864, and
			// 864 / (492 / 132) gives h = 231.
			int h = (int)((w / aspect));
			
			int x = (view.imageSource.displaySize.x - w) / 2;
			// Buttons start at 45% of display height, each 1.2 button heights below the last.
			int y = (int)(view.imageSource.displaySize.y * 0.45f) + (int)(h * 1.2f) * i;
			
			panelRect = new Rect(x, y, w, h);		
			addStatic(panelRect, new Rect(1550, 0, 492, 132));
			
			// Buttons labels
			
			Rect buttonRect = new Rect(1536, 434 + i * 60, 404, 60);
			aspect = (float)buttonRect.right / (float)buttonRect.bottom;
			
			w = (int)(view.imageSource.displaySize.x * 0.55f);
			h = (int)((w / aspect));
			
			x = (view.imageSource.displaySize.x - w) / 2;
			// Label sits 30% of the button's height below the button's top.
			y = panelRect.top + (int)(0.3 * panelRect.bottom);
			
			buttonRect = new Rect(x, y, w, h);	
			addStatic(buttonRect, new Rect(1536, 434 + i * 60, 404, 60));

			// menu and new game events of the game view
			addButton(panelRect, i + 2);
		}
		
		// GameOver
		
		panelRect = new Rect(1528, 1476, 428, 178);
		
		float aspect = (float)panelRect.right / (float)panelRect.bottom;
		
		int w = (int)(view.imageSource.displaySize.x * 0.8f);
		int h = (int)((w / aspect));
		
		int x = (view.imageSource.displaySize.x - w) / 2;
		int y = (int)(view.imageSource.displaySize.y * 0.16f);
		
		loseView = new BSStatic(view.imageSource,
								new Rect(x, y, w, h), 
								new Rect(1528, 1476, 428, 178));

		addStatic(loseView);
		
		// Victory

		panelRect = new Rect(22, 1530, 712, 404);
		
		aspect = (float)panelRect.right / (float)panelRect.bottom;
		
		w = (int)(view.imageSource.displaySize.x * 1.0f);
		h = (int)((w / aspect));
		
		x = (view.imageSource.displaySize.x - w) / 2;
		y = (int)(view.imageSource.displaySize.y * 0.0833f);
		
		Rect winRect = new Rect(x, y, w, h);
		
		winView = new BSStatic(	view.imageSource,
								winRect, 
								new Rect(22, 1530, 712, 404));

		addStatic(winView);

		// Place
		
		Rect numberRect = new Rect(1450, 682, 500, 56);
		
		int digitHeight = (int)(view.imageSource.displaySize.y * 0.04);
		// Digit width keeps a 50:56 ratio to its height, which is 4% of display height.
		int digitWidth = (int)(digitHeight * (50.0f / 56.0f));
		
		// Place number sits 43.5% across and 32% down the win banner.
		int left = winRect.left + 
				(int)(winRect.right * 0.435);
		int top = winRect.top + 
				(int)(winRect.bottom * 0.32);

		panelRect = new Rect(left, top, digitWidth, digitHeight);
		
		placeView = new BSGLDigitsView(
									view.imageSource, 
									panelRect, 
									numberRect,
									(int)(digitWidth * 0.85),
									2, 2);
		
		addStatic(placeView);
		
		// Starts hidden until show is called.
		hide();
	}
	
	
	/**
	 * All three titles are hidden first, so only one stays visible. A place other than -1 shows
	 * the win banner and place + 1, turning the 0-based row into rank 1 to 10. Otherwise the lose
	 * title is shown. Music plays only when showEffects is true.
	 */
	public void show(int place, boolean showEffects)
	{
		super.show();
		
		placeView.hidden = true;
		winView.hidden = true;
		loseView.hidden = true;
		
		if (place != -1)
		{
			placeView.setNumber(place + 1);
			placeView.hidden = false;
			winView.hidden = false;

			if (showEffects)
				BSApp.audio.playSound(BSAudioSupport.WIN_MUSIC);
			
		} else {
			loseView.hidden = false;
			
			if (showEffects)
				BSApp.audio.playSound(BSAudioSupport.LOSE_MUSIC);
		}
		
	}


}
