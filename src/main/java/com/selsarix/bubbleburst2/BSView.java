/*
 * Base screen with a background sprite and three lists: static sprites, dynamic objects and
 * buttons. They draw in the order background, dynamics, then statics, so statics cover moving
 * objects. A touch that starts on a button goes to onClickButton, and its move and end events are
 * swallowed. Other touches reach the onTouch hooks, which are empty here. isPaused is pushed to
 * each dynamic object at draw time.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

public class BSView extends BSObject{

    private static final int LOW_BRIGHTNESS = 1;
    private static final int MEDIUM_BRIGHTNESS = 2;
    private static final int NORMAL_BRIGHTNESS = 3;
    private boolean isPaused;
    public BSTexture imageSource;
    /**
     * Lists are typed BSObject, but drawIt and touchesBegan cast their entries. Statics must be
     * BSStatic, dynamics BSDynamic and buttons BSButton, or a ClassCastException follows.
     */
    ArrayList<BSObject> staticObjects;
    ArrayList<BSObject> dynamicObjects;
    ArrayList<BSObject> buttons;
    BSStatic background;
    public  boolean isButtonClicked = false;
    int brightness = NORMAL_BRIGHTNESS;

    public BSView(BSTexture texture) {
        imageSource = texture;
        staticObjects = new ArrayList<BSObject>();
        dynamicObjects = new ArrayList<BSObject>();
        buttons = new ArrayList<BSObject>();
        // Screens narrower than 768:1024 crop the source to a centered strip of matching aspect.
        // For 720x1280, wBG is 432 and the source starts at left 168.
        if (imageSource.aspectRatio < 0.75) {
            Rect r = new Rect(0, 0, texture.displaySize.x, texture.displaySize.y);
            int wBG = (int) (imageSource.aspectRatio * 768);
            Rect rSrc = new Rect((768 - wBG) / 2, 0, wBG, 1024);
            background = new BSStatic(imageSource, r, rSrc);
        } else {
            // Wider screens stretch the full 768x1024 source over the display.
            Rect r = new Rect(0, 0, texture.displaySize.x, texture.displaySize.y);
            Rect rSrc = new Rect(0, 0, 768, 1024);
            background = new BSStatic(imageSource, r, rSrc);
        }
    }

    /**
     * Plays the click sound for every button id.
     */
    public void onClickButton(int idButton) {
        // idButton is ignored here; subclasses can override to act on it.
        BSApp.audio.playSound(BSAudioSupport.CLICK_SOUND);
    }
    public void addStatic(Rect r, Rect rSrc) {
        addStatic(r, rSrc, 0.0f);
    }
    public void addStatic(Rect r, Rect rSrc, float angle) {
        BSStatic bss = new BSStatic(imageSource, r, rSrc, angle);
        staticObjects.add(bss);
    }
    public void addStatic(BSStatic bss) {
        staticObjects.add(bss);
    }
    public void pause() {
        // Toggles rather than sets, so a second call resumes; dynamics see the flag at the next
        // drawIt.
        isPaused = !isPaused;
    }
    public void removeStatic(BSStatic bss) {
        staticObjects.remove(bss);
    }

    public void addDynamic(BSDynamic bsd) {
        dynamicObjects.add(bsd);
    }
    public void removeDynamic(BSDynamic bsd) {
        dynamicObjects.remove(bsd);
    }
    public void addButton(Rect r, int eventId) {
        BSButton button = new BSButton(r, eventId);
        buttons.add(button);
    }

    public void addButton(BSButton button) {
        buttons.add(button);
    }

    /**
     * Returns, in list order, every static and dynamic object that collisionWithObject reports.
     * Buttons are never checked, and the result is empty when nothing collides.
     */
    ArrayList<BSObject> getCollisionObjectsWithMain(BSObject obj) {
        ArrayList<BSObject> bobs = new ArrayList<BSObject>();
        for (BSObject bso : staticObjects) {
            if (obj.collisionWithObject(bso)) {
                bobs.add(bso);
            }
        }
        for (BSObject bso : dynamicObjects) {
            if(obj.collisionWithObject(bso)) bobs.add(bso);
        }
        return bobs;
    }
    public void drawIt()
    {
        background.drawIt();
        for(int i = 0; i < dynamicObjects.size(); ++i)
        {
            BSDynamic bsd = (BSDynamic)dynamicObjects.get(i);
            // Null entries in either list are skipped rather than drawn.
            if(bsd!=null) {
                bsd.isPaused = isPaused;
                bsd.drawIt();
            }
        }

        for(int i = 0; i < staticObjects.size(); ++i)
        {
            BSStatic bss = (BSStatic)staticObjects.get(i);
            if(bss!=null) bss.drawIt();
        }
    }

    public void touchesBegan(Point pt) {
        isButtonClicked = false;
        //first try to handle button click
        for(int i = 0; i < buttons.size(); ++i) {
            if(((BSButton)buttons.get(i)).clickAtPoint(pt)) {
                isButtonClicked = true;
                onClickButton(((BSButton)buttons.get(i)).getEventId());
                break;
            }
        }
        //next try to look for onTouchDown event for default view
        if(!isButtonClicked) {
            onTouchDown(pt);
        }

    }

    public void touchesMoved(Point ptNew) {
        // Moves during a button press never reach onTouchMove.
        if(isButtonClicked) return;
        onTouchMove(ptNew);
    }
    public void touchesEnded(Point ptEnd) {
        //a touch that started on a button is consumed by it
        if(isButtonClicked) {
            // The flag is cleared so the next gesture starts fresh.
            isButtonClicked = false;
            return;
        }
        onTouchUp(ptEnd);
    }
    public void onTouchDown(Point p) {

    }
    public void onTouchMove(Point ptNew) {

    }
    public void onTouchUp(Point p) {

    }
}
