/*
 * Groups screen objects that are also registered with an owning view, so the whole group can be
 * shown or hidden at once. Each add call puts the object in the local list and also passes it to
 * the view's matching add method. show and hide only flip the hidden flag of the grouped objects.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Rect;

import java.util.ArrayList;

public class BSObjectsArray {
    public BSView view;

    private ArrayList<BSObject> objects;

    public BSObjectsArray(BSView view) {
        this.view = view;
        objects = new ArrayList<BSObject>();
    }

    public void addButton(BSButton button) {
        objects.add(button);
        view.addButton(button);
    }

    public void addStatic(BSStatic staticObject) {
        objects.add(staticObject);
        view.addStatic(staticObject);
    }

    public void addStatic(Rect position, Rect bounds) {
        // New statics take their image from the owning view's imageSource.
        addStatic(new BSStatic(view.imageSource, position, bounds));
    }

    public void addButton(Rect position, int eventId) {
        addButton(new BSButton(position, eventId));
    }

    public void show() {
        for (BSObject obj : objects)
            obj.hidden = false;
    }

    public void hide() {
        for (BSObject obj : objects)
            obj.hidden = true;
    }
}
