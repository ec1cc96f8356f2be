/*
 * A textured sprite: a screen position and size, a source rectangle in a shared texture, and a
 * rotation, drawn through BSTexture.drawAt unless hidden. The move helpers change only x and y;
 * width and height keep their set values.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Point;
import android.graphics.Rect;

public class BSStatic extends BSObject
{
    public boolean isTopmost;

    public BSTexture image;
    public Rect rcSource;

    public BSStatic(BSTexture img, Rect r, Rect rcSrc, float angle)
    {
        hidden = false;
        image = img;
        x = r.left;
        y = r.top;
        // The screen Rect is read as left, top, width, height, so right and bottom become width
        // and height directly.
        width = r.right;
        height = r.bottom;
        rcSource = rcSrc;
        rotation = angle;
        isTopmost = false;
    }
    public BSStatic(BSTexture img, Rect r, Rect rcSrc)
    {
       this(img,r,rcSrc,0.0f);

    }

    public void drawIt()
    {
        // Coordinates are truncated to int on every draw, and a hidden sprite issues no GL calls
        // at all.
        if(!hidden)
            image.drawAt(new Rect((int)x,(int)y,(int)width,(int)height),rcSource,rotation);
    }
    //android Point
    public void moveTo(Point p)
    {
        x = p.x;
        y = p.y;
    }
    //android Point
    public void moveToDelta(Point p)
    {
        x += p.x;
        y += p.y;
    }
    public void moveDeltaX(int d)
    {
        x+=d;
    }
    /**
     * The shift applies only to this draw; the stored x is unchanged for later draws.
     */
    public void drawItWithOffsetX(int xOffset)
    {
        if(!hidden)
            image.drawAt(new Rect((int)x + xOffset,(int)y,(int)width,(int)height),rcSource,rotation);
    }

}
