/*
 * Builds the options screen, which has a done button, a title, and a box with sound and music
 * rows. Each row has a check icon inside a larger tap area. The check icons are kept as fields and
 * start visible or hidden from the stored soundOff and musicOff values. Each toggle flips its
 * icon, derives the off flag from it, saves the flag and updates the shared audio settings at
 * once. Done saves both flags again and returns to the menu.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Rect;

/**
 * The Options screen
 */
public class BSOptions extends BSView{
    private static final int DONE_EVENT = 1;
    private static final int SOUND_EVENT = 2;
    private static final int MUSIC_EVENT = 3;

    /**
     * 1 means off, with the matching check icon hidden; onClickButton keeps these in step with the
     * icons.
     */
    private int soundOff;
    private int musicOff;
    private BSStatic soundCheck = null;
    private BSStatic musicCheck = null;

    public BSOptions(BSTexture texture){
        super(texture);

        Rect bounds = new Rect(1550, 0, 492, 132);

        float aspect = (float)bounds.right / (float)bounds.bottom;

        int width = (int)(0.8f * imageSource.displaySize.x);
        int height = (int)(width / aspect);

        int centeredX = (imageSource.displaySize.x - width) / 2;
        int top = imageSource.displaySize.y - (int)(1.5 * height);

        Rect doneSpot = new Rect(centeredX, top, width, height);

        Rect doneButton = new Rect(1538, 374, 404, 60);
        aspect = (float)doneButton.right / (float)doneButton.bottom;

        width = (int)(0.6f * imageSource.displaySize.x);
        height = (int)(width / aspect);

        centeredX = (imageSource.displaySize.x - width) / 2;
        // doneSpot.bottom holds the button height, so the label lands inside the button's span.
        top = imageSource.displaySize.y - (int)(1.2 * doneSpot.bottom);

        Rect doneText = new Rect(centeredX, top, width, height);

        addStatic(doneSpot, bounds);
        addStatic(doneText, doneButton);

        addButton(doneSpot, DONE_EVENT);

        //Now create the title
        Rect title = new Rect(1544, 986, 492, 116);

        aspect = (float)title.right / (float)title.bottom;

        width = (int)(0.8f * imageSource.displaySize.x);
        height = (int)(width / aspect);

        centeredX = (imageSource.displaySize.x - width) / 2;

        // The title top is one title height down; its bottom field holds that height, which the
        // box below uses.
        Rect titleSpot = new Rect(centeredX, height, width, height);
        addStatic(titleSpot, title);

        Rect sectionSpot = new Rect(768, 664, 584, 246);

        aspect = (float)sectionSpot.right / (float)sectionSpot.bottom;

        width = (int)(0.8f * imageSource.displaySize.x);
        height = (int)(width / aspect);

        centeredX = (imageSource.displaySize.x - width) / 2;

        // The box starts three title heights down; on a 1080-wide display the title is 203 tall,
        // so the box starts at 609 and is 363 tall.
        Rect optionsSquareSpot = new Rect(centeredX, titleSpot.bottom * 3, width, height);
        addStatic(optionsSquareSpot, sectionSpot);

        //Labels for On/Off rows
        Rect onSectionSpot = new Rect(1556, 740, 400, 62);

        aspect = (float)onSectionSpot.right / (float)onSectionSpot.bottom;

        width = (int)(0.55f * imageSource.displaySize.x);
        height = (int)(width / aspect);

        // The x offset is 15% of the box's left edge, not of its width (108 + 16 = 124); the sound
        // row sits 14% down the box (609 + 50) and the music row 64% down (609 + 232).
        Rect soundSpot = new Rect(optionsSquareSpot.left + (int)(0.15 * optionsSquareSpot.left), optionsSquareSpot.top + (int)(0.14 * optionsSquareSpot.bottom), width, height);
        addStatic(soundSpot, onSectionSpot);

        onSectionSpot = new Rect(1556, 802, 400, 62);

        Rect musicSpot = new Rect(optionsSquareSpot.left + (int)(0.15 * optionsSquareSpot.left), optionsSquareSpot.top + (int)(0.64 * optionsSquareSpot.bottom), width, height);
        addStatic(musicSpot, onSectionSpot);

        //Check icon and hit area, repeated for each option
        Rect onOffIconSpot = new Rect(1376, 698, 66, 54);

        aspect = (float)onOffIconSpot.right / (float)onOffIconSpot.bottom;

        width = (int)(0.1f * imageSource.displaySize.x);
        height = (int)(width / aspect);

        // The check sits 78.5% across the box (108 + 678 = 786), on the same row height as its
        // label.
        Rect onOffCheckSpot = new Rect(optionsSquareSpot.left + (int)(0.785 * optionsSquareSpot.right),
                                       optionsSquareSpot.top + (int)(0.14 * optionsSquareSpot.bottom),
                                       width, height);

        // The tap area is twice the icon size and starts left of and above it, so the 108x88 check
        // at x 786, y 659 fits inside the 216x176 area from x 712, y 609.
        Rect onOffHitSpot = new Rect(optionsSquareSpot.left + (int)(0.7 * optionsSquareSpot.right),
                                     optionsSquareSpot.top,
                                     width * 2, height * 2);

        // Built here rather than through the Rect form of addStatic, so clicks can toggle their
        // hidden flag.
        soundCheck = new BSStatic(texture, onOffCheckSpot, onOffIconSpot);
        addButton(onOffHitSpot, SOUND_EVENT);

        onOffCheckSpot = new Rect(optionsSquareSpot.left + (int)(0.785 * optionsSquareSpot.right),
                                  optionsSquareSpot.top + (int)(0.64 * optionsSquareSpot.bottom),
                                  width, height);

        // The music area starts halfway down the box (609 + 181 = 790), just below where the sound
        // area ends at 785.
        onOffHitSpot = new Rect(optionsSquareSpot.left + (int)(0.7 * optionsSquareSpot.right),
                                optionsSquareSpot.top + (int)(0.5 * optionsSquareSpot.bottom),
                                width * 2, height * 2);

        musicCheck = new BSStatic(texture, onOffCheckSpot, onOffIconSpot);
        addButton(onOffHitSpot, MUSIC_EVENT);

        BSApp app = (BSApp)texture.context.getApplicationContext();

        soundOff = app.loadInt("soundOff");
        musicOff = app.loadInt("musicOff");

        // Any stored value other than 1 shows the check, meaning on.
        soundCheck.hidden = (soundOff == 1);
        musicCheck.hidden = (musicOff == 1);

        addStatic(soundCheck);
        addStatic(musicCheck);
    }

    @Override
    public void onClickButton(int eventId){
        super.onClickButton(eventId);

        BSApp app = (BSApp)imageSource.context.getApplicationContext();

        switch (eventId){
            case DONE_EVENT:
                // Each toggle has already saved its flag; both are saved again here before the
                // switch to the menu.
                app.saveInt("soundOff", soundOff);
                app.saveInt("musicOff", musicOff);

                app.setActiveView(BSApp.MENU_SCREEN);
                break;
            case SOUND_EVENT:
                this.soundCheck.hidden = !this.soundCheck.hidden;
                // The flag is derived from the flipped icon, so the two stay in step.
                soundOff = this.soundCheck.hidden?1:0;

                app.saveInt("soundOff", soundOff);
                BSApp.audio.canPlaySounds = (soundOff == 0);
                break;
            case MUSIC_EVENT:
                this.musicCheck.hidden = !this.musicCheck.hidden;
                musicOff = this.musicCheck.hidden?1:0;

                app.saveInt("musicOff", musicOff);
                BSApp.audio.canPlayMusic = (musicOff == 0);

                // Music stops or starts at once, while the sound toggle only sets canPlaySounds.
                if (musicOff == 1)
                    BSApp.audio.stop();
                else
                    BSApp.audio.start();

                break;
        }
    }
}
