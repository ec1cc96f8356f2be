/*
 * Implements the GLSurfaceView renderer. It sets up a pixel-based 2D projection with blending,
 * then on each frame clears the screen and hands drawing to BSApp along with a tick count.
 */
package com.selsarix.bubbleburst2;

import android.content.Context;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BSGLRenderer implements GLSurfaceView.Renderer  {

	private long startTime;
	private long ticksCount;
	private BSApp globalApp;
	
	public BSGLRenderer(Context context) {
		Log.i("renderer" ,"Renderer creation");
		startTime = System.currentTimeMillis();
		globalApp = (BSApp)context.getApplicationContext();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Ticks restart from zero whenever the surface is recreated.
		ticksCount = 0;
		globalApp.onInit(gl);
	}
	
	public void onSurfaceChanged(GL10 gl, int w, int h)
	{
		// A zero height is raised to 1 before the viewport is set.
		if (h == 0) h = 1;
		gl.glViewport(0,0,w,h);
		// Reset The Projection Matrix
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Orthographic display...
		gl.glOrthof(0.0f, w, 0.0f, h, -1, 1); // measured in pixels

		gl.glMatrixMode(GL10.GL_MODELVIEW);

		// Fix some basics
		gl.glEnable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_DITHER);
		gl.glDisable(GL10.GL_ALPHA_TEST);
		gl.glDisable(GL10.GL_STENCIL_TEST);
		gl.glDisable(GL10.GL_FOG);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// This is the blend for premultiplied alpha: source colour is added unscaled, and the
		// destination is scaled by one minus the source alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Misc init
		globalApp.onCreateFrame(new Point(w, h));
	}
	
	
	@Override
	public void onDrawFrame(GL10 gl) {

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT); 
		
		long time = System.currentTimeMillis() - startTime;
		
		// The tick advances at most once per frame, and only after more than 20 ms since the last
		// advance, so slow frames yield fewer ticks than the elapsed time.
		if(time > 20) {
			startTime = System.currentTimeMillis();
			ticksCount++;
		}

		globalApp.onDrawFrame(gl, ticksCount);
	}

}
