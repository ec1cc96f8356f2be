/*
 * Builds the main menu: a logo, a background anchored to the screen bottom, and four button strips
 * whose labels are consecutive strips of the texture, wired to event ids 1 to 4. Before the
 * layout, a stored version number decides whether to show a review prompt. Clicks switch the app's
 * active screen. Play and high scores also call into the newly active view, which must have the
 * matching type.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Rect;

/**
 * The main menu screen
 */
public class BSMainMenuView extends BSView{
    private static final int PLAY_EVENT = 1;
    private static final int SHOW_OPTIONS_EVENT = 2;
    private static final int SHOW_HIGH_SCORES = 3;
    private static final int SHOW_HELP_EVENT = 4;

    public BSMainMenuView(BSTexture texture){
        super(texture);

        BSApp app = (BSApp)(imageSource.context.getApplicationContext());

        // Stored 1 shows the prompt and then saves 2; stored 0 saves 2 without a prompt; 2 or more
        // skips everything, so the prompt is shown at most once.
        int previousVersionNumber = app.loadInt("VersionNumber");

        if (previousVersionNumber < 2){

            //This is not the first time this app has been started, on a previous (different) version -
            //prompt to add a review.

            if (previousVersionNumber > 0){

                // runOnUiThread runs the dialog on the activity's UI thread, whatever thread
                // builds this view.
                app.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        app.getMainActivity().showReviewMessage();
                    }
                });
            }

            app.saveInt("VersionNumber", 2);
        }

        //logo view
        Rect logo = new Rect(842, 434, 496, 228);
        Rect bg = new Rect(896, 0, 640, 430);
        Rect button = new Rect(1550, 0, 492, 132);
        Rect buttonText = new Rect(1538, 134, 402, 60);

        float aspect = (float)logo.right / (float)logo.bottom;

        int width = (int)(0.8f * imageSource.displaySize.x);
        int height = (int)(width / aspect);

        int centeredX = (imageSource.displaySize.x - width) / 2;
        int spaceFromTop = height / 2;

        Rect position = new Rect(centeredX, spaceFromTop, width, height);
        addStatic(position, logo);

        //Buttons start at twice the logo height
        int logoHeight = height;

        //Nice background
        aspect = (float)bg.right / (float)bg.bottom;

        width = (int)(1.0f * imageSource.displaySize.x);
        height = (int)(width / aspect);

        // The background spans the full width and sits flush with the bottom edge; on a 1080-wide
        // display the 640x430 image becomes 1080 x 725.
        int bottomTop = imageSource.displaySize.y - height;
        Rect bottomBg = new Rect(0, bottomTop, width, height);
        addStatic(bottomBg, bg);

        //Menu buttons
        aspect = (float)button.right / (float)button.bottom;

        width = (int)(0.8f * imageSource.displaySize.x);
        height = (int)(width / aspect);

        float textAspect = (float)buttonText.right / (float)buttonText.bottom;

        int textWidth = (int)(0.6f * imageSource.displaySize.x);
        int textHeight = (int)(textWidth / textAspect);

        int buttonX = (imageSource.displaySize.x - width) / 2;
        int textX = (imageSource.displaySize.x - textWidth) / 2;

        for (int i = 0; i < 4; i++){
           // Buttons stack without gaps from two logo heights down; with a 397-pixel logo and
           // 231-pixel buttons, button i starts at 794 + 231 * i.
           position = new Rect(buttonX, logoHeight * 2 + i * height, width, height);
           addStatic(position, button);

           // The label sits 30% of a button height below the button top, e.g. 794 + 69 for the
           // first button.
           Rect textPos = new Rect(textX, logoHeight * 2 + (int)(height * 0.3) + i * height, textWidth, textHeight);

           // Each label is the next 60-pixel strip of the texture, so the strip order must match
           // the order of the event constants.
           int top = (buttonText.top + i * 60);
           Rect text = new Rect(buttonText.left, top, buttonText.right, buttonText.bottom);
           addStatic(textPos, text);

           // Ids 1 to 4 equal PLAY_EVENT through SHOW_HELP_EVENT, and the hit area is the button
           // rect itself.
           addButton(position, i + 1);
        }
    }

    @Override
    public void onClickButton(int eventId){
        super.onClickButton(eventId);

        BSApp app = (BSApp)imageSource.context.getApplicationContext();

        // Ids without a case get only the base handling.
        switch (eventId){
            case PLAY_EVENT:
                // The game screen must be a BSGame, or this cast throws.
                app.setActiveView(BSApp.GAME_SCREEN);
                BSGame game = (BSGame)app.getActiveView();
                game.onNewGame();
                break;
            case SHOW_OPTIONS_EVENT:
                app.setActiveView(BSApp.OPTIONS_SCREEN);
                break;
            case SHOW_HIGH_SCORES:
                // The high-scores screen must be a BSHighScore. update() reloads the stored scores
                // each time the screen is opened.
                app.setActiveView(BSApp.HIGH_SCORES_SCREEN);
                BSHighScore screen = (BSHighScore)app.getActiveView();
                screen.update();
                break;
            case SHOW_HELP_EVENT:
                app.setActiveView(BSApp.HELP_SCREEN);
                break;
        }
    }
}
