/*
 * Plays a looping background track through a MediaPlayer and four short effects through a
 * SoundPool, chosen by type code, at the device's current music-stream volume. Effects and music
 * are switched by separate public flags, canPlaySounds and canPlayMusic, which callers set. Both
 * flags start false, so nothing plays until they are turned on. Win and lose cues pause the
 * background track before they play.
 */
package com.selsarix.bubbleburst2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class BSAudioSupport {
    /**
     * These are type codes for playSound, not SoundPool sample IDs.
     */
    public static final int CLICK_SOUND = 0;
    public static final int BACKGROUND_SOUND = 1;
    public static final int WIN_MUSIC = 2;
    public static final int LOSE_MUSIC = 3;
    public static final int BURST_SOUND = 4;

    /**
     * These hold the sample IDs that SoundPool.load returned, and play uses them.
     */
    public int clickSoundId;
    public int winSoundId;
    public int loseSoundId;
    public int burstId;
    private Context context;
    private SoundPool soundPool;
    private MediaPlayer musicPlayer;
    /**
     * Set true when the first sample finishes loading, whatever its status. From then on every
     * effect is allowed to play.
     */
    private boolean isSoundLoaded = false;
    private boolean isStopped = false;

    public boolean canPlayMusic = false;
    public boolean canPlaySounds = false;

    public BSAudioSupport(Context context) {
        isStopped = false;
        this.context = context;
        musicPlayer = MediaPlayer.create(context, R.raw.game);
        musicPlayer.setLooping(true);
        // The pool mixes up to 10 streams at once on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                isSoundLoaded = true;
            }
        });
        clickSoundId = soundPool.load(context, R.raw.click, 1);
        winSoundId = soundPool.load(context, R.raw.win, 1);

        loseSoundId = soundPool.load(context, R.raw.lose, 1);
        burstId = soundPool.load(context, R.raw.burst, 1);
    }

    public void playSound(int soundType) {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        float curVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume is a ratio: for example, a current volume of 6 out of a maximum of 15 gives 0.4
        // on both channels.
        float volume = curVolume / maxVolume;
        switch (soundType) {
            case CLICK_SOUND:
                if (isSoundLoaded && canPlaySounds) {

                    // The play arguments are priority 1, loop 0 so the sound plays once, and a
                    // normal rate of 1.0.
                    soundPool.play(clickSoundId, volume, volume, 1, 0, 1.0f);
                }
                break;
            case BACKGROUND_SOUND:
                // The track starts only if it is not already playing and music is allowed. In
                // every other case isStopped is set.
                if (!musicPlayer.isPlaying() && canPlayMusic)
                    musicPlayer.start();
                else
                    isStopped = true;
                break;
            case BURST_SOUND:
                if (isSoundLoaded && canPlaySounds) {

                    soundPool.play(burstId, volume, volume, 1, 0, 1.0f);
                }
                break;

            case WIN_MUSIC:
                if (isSoundLoaded && canPlaySounds) {
                    // The background track is paused and not resumed here. It comes back through
                    // start() or a BACKGROUND_SOUND request.
                    musicPlayer.pause();

                    soundPool.play(winSoundId, volume, volume, 1, 0, 1.0f);
                }

                break;
            case LOSE_MUSIC:
                if (isSoundLoaded && canPlaySounds) {
                    musicPlayer.pause();

                    soundPool.play(loseSoundId, volume, volume, 1, 0, 1.0f);
                }
                break;
        }
    }

    public void stop() {

        // Pausing, rather than stopping, lets start() carry on from the same position.
        musicPlayer.pause();

    }

    /**
     * Resumes the looping track when music is on.
     */
    public void start() {

        // While canPlayMusic is false, resuming the app leaves the music paused.
        if (canPlayMusic)
            musicPlayer.start();

    }

}
