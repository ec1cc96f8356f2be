/*
 * Hosts the game: builds the OpenGL view and renderer, hands them and touch handling to the BSApp
 * application object, and forwards pause and resume to it. Game progress lives in public fields.
 * These are written to the saved-state bundle on the game screen and read back by loadState, which
 * runs at the end of onCreate and again from onRestoreInstanceState. The activity also keeps one
 * interstitial ad loaded for showAd and can prompt the player to rate the app.
 */
package com.selsarix.bubbleburst2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class BSGLActivity extends Activity {

    public long ticksCount;
    public int gameScore;
    public int gameState;
    public long timeLast;
    /**
     * Ten slots, filled in onCreate from the stored keys highscore1 to highscore10.
     */
    public int[] highScores;
    /**
     * Static, so the list is shared across instances; onCreate replaces it with an empty list
     * before any saved list is restored.
     */
    public static ArrayList<BSBubble> bubbles;
    public int place;

    /**
     * Static, and reloaded after each close, so showAd finds a fresh ad once loading succeeds.
     */
    public static InterstitialAd mInterstitialAd;

    public int currentViewIndex;
    public BSGLActivity() {
        highScores =  new int[10];
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The view index is saved for every screen so loadState can tell whether the game keys
        // were written.
        bundle.putInt("currentViewIndex", currentViewIndex);

        // Game fields are saved only for the game screen. This needs bubbles to be non-null.
        if(currentViewIndex == BSApp.GAME_SCREEN) {
            bundle.putLong("ticksCount", ticksCount);
            bundle.putInt("gameState", gameState);
            bundle.putInt("gameScore", gameScore);
            bundle.putLong("timeLast", timeLast);
            // Stored as a parcelable list, so BSBubble has to implement Parcelable.
            bundle.putParcelableArrayList("bubbles", bubbles);
            Log.i("onSave", "bubbles.size()"+bubbles.size());
            bundle.putInt("place", place);
        }
    }

    /**
     * With a null bundle, as on a first start, nothing changes and the defaults set in onCreate
     * stay.
     */
    public void loadState(Bundle bundle) {
        if (bundle != null) {
            currentViewIndex = bundle.getInt("currentViewIndex");

            if(currentViewIndex == BSApp.GAME_SCREEN) {
                ticksCount = bundle.getLong("ticksCount");
                gameState = bundle.getInt("gameState");
                gameScore = bundle.getInt("gameScore");
                timeLast = bundle.getLong("timeLast");
                bubbles = bundle.getParcelableArrayList("bubbles");
                place = bundle.getInt("place");
            }
        }
    }


    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
       loadState(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ticksCount = 0;
        gameScore = 0;
        // A new activity starts paused; loadState can overwrite this with the saved state.
        gameState = BSGame.GS_PAUSE;
        bubbles = new ArrayList<BSBubble>();

        for (int i = 0; i < 10; ++i) {
            highScores[i] =  ((BSApp) getApplicationContext()).loadInt( String.format("highscore%d", i + 1) );
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // A window feature has to be requested before setContentView, which is why it comes ahead
        // of the view setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        BSApp application = (BSApp) getApplicationContext();
        application.setMainActivity(this);

        // The renderer and view are kept on the application object, which also receives touches
        // from the root view.
        application.glRenderer = new BSGLRenderer(this);
        application.glView= new GLSurfaceView(this);
        application.glView.setRenderer( application.glRenderer );
        setContentView(application.glView);
        application.glView.getRootView().setOnTouchListener(application);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded() {
                Log.i("", "onAdLoaded" );
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("", "onAdFailedToLoad " + errorCode
                );
            }
        });
        // First load; later loads start from onAdClosed.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Set before loadState, so a restored value wins over the current time.
        timeLast = System.currentTimeMillis();

        loadState(bundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((BSApp) getApplicationContext()).onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((BSApp) getApplicationContext()).onResume();
    }

    /**
     * If no ad has finished loading, the call shows nothing and returns.
     */
    public void showAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void showReviewMessage() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Enjoying Bubble Burst?");

        alertDialogBuilder
                .setMessage("If so, please rate this app with \u2B50\u2B50\u2B50\u2B50\u2B50 (5 stars) on the Play Market so we can keep the free updates coming.")
                .setCancelable(false)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                        BSApp application = (BSApp) getApplicationContext();
                        // Accepting stores -1 as gamesPlayed, both saved and in memory, before
                        // opening the store page.
                        application.saveInt("gamesPlayed", -1);
                        application.gamesPlayed = -1;


                        Uri uri = Uri.parse("market://details?id=com.selsarix.bubbleburst2");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            // No app can open the store page; the game goes on.
                        }
                    }
                })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        BSApp application = (BSApp) getApplicationContext();
                        // Declining resets the stored count to 0.
                        application.saveInt("gamesPlayed", 0);
                        application.gamesPlayed = 0;
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

}
