/*
 * Wraps one OpenGL ES 1.0 texture decoded from a raw resource and draws sub-rectangles of it as
 * quads in screen pixels. load must run first with a current GL context: it stores the context, GL
 * handle and display size, derives the aspect ratio and layout params, and uploads the bitmap.
 * drawAt and fillRect then draw through that stored handle. Each builds a quad centered on the
 * origin, translates it to the rectangle's center with y flipped so screen top is y 0, and draws a
 * triangle strip.
 */
package com.selsarix.bubbleburst2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class BSTexture {
    public BSViewParams params;
    public Context context;
    public Point displaySize;
    public float aspectRatio;

    /**
     * One texture name is generated and reused for every draw.
     */
    private int numberOfTextures = 1;
    private int[] textureIDs = new int[numberOfTextures];
    private int imageId = 0;
    private int width = 0;
    private int height = 0;
    protected GL10 gl;

    /**
     * Reaches the main activity through the application context, so load must already have set
     * context.
     */
    public BSGLActivity getActivity() {
        BSApp appContext = (BSApp) context.getApplicationContext();
        return appContext.getMainActivity();
    }

    public BSTexture(int imageId) {
        this.imageId = imageId;
    }

    public void load(Context context, GL10 gl10, Point size) {
        this.context = context;
        gl = gl10;
        displaySize = size;
        // A portrait 720x1280 screen gives 0.5625, which BSView compares against 0.75.
        aspectRatio = displaySize.x / (float)displaySize.y;
        params = new BSViewParams(displaySize);

        // The generated name lands in textureIDs[0] and is bound so the parameter and upload calls
        // below apply to it.
        gl.glGenTextures(numberOfTextures, textureIDs, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIDs[0]);

        // The minification filter is not a mipmap mode, which matters because only level 0 is ever
        // uploaded.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
                GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
                GL10.GL_LINEAR);

        InputStream imagestream = context.getResources()
                .openRawResource(imageId);
        // A failed close is ignored because the bitmap is already decoded into memory.
        Bitmap bitmap = BitmapFactory.decodeStream(imagestream);
        try {
            imagestream.close();
        } catch (IOException e) {
        }

        // height is kept but drawAt normalises both texture axes by width.
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);


        // GL holds its own copy after the upload, so the bitmap's pixels are released at once.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    // bounds: r - bounds on the screen in screen coordinates
    // rcImg - bounds in the picture
    public void drawAt(Rect r, Rect rcImg, float angle) {
        // The first dimension of the image is the texture size.
        float textureSize = width;

        // Direct buffers in native byte order are what GL client arrays read; fresh ones are
        // allocated on every draw.
        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(4 * 3 * 4); // 4 vertices * 3 coords * 4 bytes

        vertexByteBuffer.order(ByteOrder.nativeOrder());

        FloatBuffer vertexBuffer = vertexByteBuffer.asFloatBuffer();

        int maxY = displaySize.y;

        // border lines
        float xb = -r.right / 2.0f;
        // The quad spans half the width and height on each side of the origin so glRotatef turns
        // it around its own center.
        float xe = r.right / 2.0f;
        float yb = -r.bottom / 2.0f;
        float ye = r.bottom / 2.0f;

        vertexBuffer.put(new float[]{
                xb, yb, 0,
                xe, yb, 0,
                xb, ye, 0,
                xe, ye, 0,

        });

        vertexBuffer.position(0);

        // set texture coords

        float tu = rcImg.left / textureSize;
        // A source rect of left 100, top 200, width 50 and height 40 in a 1000-wide texture gives
        // u 0.10 to 0.15 and v 0.20 to 0.24. Bitmap rows grow downward, so the bottom screen
        // vertices take v 0.24.
        float tv = (rcImg.top + rcImg.bottom) / textureSize;//height;

        float tc = rcImg.top / textureSize;
        float tw = (rcImg.left + rcImg.right) / textureSize; //width

        float textureCoords[] = {
                tu, tv,

                tw, tv,

                tu, tc,

                tw, tc,

        };

        ByteBuffer tvertexByteBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4); // 4 bytes per float

        tvertexByteBuffer.order(ByteOrder.nativeOrder());

        FloatBuffer textureCoordBuffer = tvertexByteBuffer.asFloatBuffer();

        textureCoordBuffer.put(textureCoords);

        textureCoordBuffer.position(0);

        // The strip order bottom-left, bottom-right, top-left, top-right forms counter-clockwise
        // triangles, matching this front face.
        gl.glFrontFace(GL10.GL_CCW);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureCoordBuffer);

        // Binding on each draw keeps this texture active even if another was bound in between.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIDs[0]);

        // Push and pop confine the translation and rotation to this quad, leaving the modelview
        // matrix unchanged for the next draw.
        gl.glPushMatrix();
// y is flipped so that objects are positioned from the top of the screen
        gl.glTranslatef(r.left + r.right / 2.0f, (maxY) - (r.top + r.bottom / 2.0f), 0.0f);
        // glRotatef takes degrees, counter-clockwise around the screen-facing axis.
        gl.glRotatef(angle, 0, 0, 1); // z axis

        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glPopMatrix();

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

    }

    /**
     * Covers the whole display with opaque black.
     */
    public void fillbackground() {
        fillRect(new Rect(0, 0, displaySize.x, displaySize.y),0.0f,0.0f,0.0f,1.0f);
    }

    public void fillRect(Rect r, float red, float green, float blue, float alpha)
    {
        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(4 * 3 * 4); // 4 vertices * 3 coords * 4 bytes

        vertexByteBuffer.order(ByteOrder.nativeOrder());

        FloatBuffer vertexBuffer = vertexByteBuffer.asFloatBuffer();

        int maxY = displaySize.y;

        // border lines
        float xb = -r.right / 2.0f;
        float xe = r.right / 2.0f;
        float yb = -r.bottom / 2.0f;
        float ye = r.bottom / 2.0f;

        vertexBuffer.put(new float[]{
                xb, yb, 0,
                xe, yb, 0,
                xb, ye, 0,
                xe, ye, 0,

        });

        vertexBuffer.position(0);




        // Texturing is off while the flat color fills the quad and is switched back on afterwards;
        // drawAt never enables it itself.
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glPushMatrix();
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

        gl.glColor4f(red, green, blue, alpha);
        gl.glTranslatef(r.left + r.right / 2.0f, (maxY) - (r.top + r.bottom / 2.0f), 0.0f);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glPopMatrix();
        // White is restored so the fill color does not carry into later draws.
        gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
        gl.glEnable(GL10.GL_TEXTURE_2D);


    }
}
