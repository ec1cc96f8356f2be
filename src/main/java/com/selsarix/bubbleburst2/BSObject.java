package com.selsarix.bubbleburst2;

import android.graphics.Rect;

/**
 * Generic object being displayed on the screen
 */
public class BSObject {
    /**
     * Object X coordinate
     */
    public float x = 0;
    /**
     * Object Y coordinate
     */
    public float y = 0;
    /**
     * Screen coordinates in getScreenBounds come from x and y plus bounds. Width and height are
     * not used there.
     */
    public float width = 0;
    public float height = 0;
    public float rotation = 0;
    /**
     * Bounds of the object relative to its x & y coordinates.  (i.e, if bounds.left is 2, in terms of the
     * overall screen, the left edge of this object is x + 2)
     */
    public Rect bounds = new Rect(0, 0, 0, 0);
    /**
     * Indicates whether this is a game entity, as opposed to a static interface element
     */
    public boolean isGameEntity = false;
    public boolean hidden;

    /**
     * Checks whether this object intersects another object.  This is a somewhat inaccurate way to compute
     * collisions, particularly on circles, since it only compares bounding rectangles.
     */
    public boolean collisionWithObject(BSObject other) {

        // Only the other object's flags are checked. A hidden or non-entity caller can still
        // register a hit.
        if (other.hidden || this == other || !other.isGameEntity)
            return false;

        return Rect.intersects(getScreenBounds(), other.getScreenBounds());
    }

    /**
     * Retrieves the screen bounds by offsetting the Rect the bounds refer to by this objects offset
     */
    public Rect getScreenBounds() {
        // Converts bounds from width/height form into the right/bottom form that Rect.intersects
        // needs. Fractions are truncated.
        return new Rect((int)(this.x + this.bounds.left), (int)(this.y + this.bounds.top), (int)(this.x + this.bounds.left + this.bounds.right), (int)(this.y + this.bounds.top + this.bounds.bottom));
    }
}
