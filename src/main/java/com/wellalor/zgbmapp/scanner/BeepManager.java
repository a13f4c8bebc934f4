/*
 * updatePrefs() reads the two toggles and, when beeping is on, creates the MediaPlayer once.
 * playBeepSoundAndVibrate() uses whatever that left, and close() releases the player. All three
 * methods synchronize on this object, so the player is not released while it is being started.
 */
package com.wellalor.zgbmapp.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.wellalor.zgbmapp.R;

/**
 * Beeps and vibrates after a scan, as the scanner's toggles (preferences_play_beep,
 * preferences_vibrate) ask.
 */
final class BeepManager {

    private final Activity activity;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    BeepManager(Activity activity) {
        this.activity = activity;
    }

    synchronized void updatePrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        playBeep = prefs.getBoolean("preferences_play_beep", false);
        vibrate = prefs.getBoolean("preferences_vibrate", false);
        // Once made, the player is kept even if beeping is later turned off; playBeep alone then
        // suppresses the sound.
        if (playBeep && mediaPlayer == null) {
            // Routes the activity's volume keys to the music stream that the beep plays on.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = MediaPlayer.create(activity, R.raw.beep);
        }
    }

    synchronized void playBeepSoundAndVibrate() {
        // MediaPlayer.create returns null when the sound cannot be prepared, hence the check.
        // seekTo(0) replays the sound from the start on every scan.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200L);
            }
        }
    }

    synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
