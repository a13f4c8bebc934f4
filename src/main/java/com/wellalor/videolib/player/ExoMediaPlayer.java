package com.wellalor.videolib.player;

import android.os.Bundle;

import com.kk.taurus.playerbase.player.BaseInternalPlayer;

/**
 * The decoder MainApplication registers with playerbase under PLAN_ID_EXO. No video decoder runs on
 * this host, so a started source is reported to the error listener as one that cannot be played.
 */
public class ExoMediaPlayer extends BaseInternalPlayer {

    public static final int ERROR_CANNOT_PLAY = -1;

    private String mDataSource;

    @Override
    public void setDataSource(String url) {
        mDataSource = url;
    }

    @Override
    public void start() {
        Bundle bundle = new Bundle();
        bundle.putString("url", mDataSource);
        submitErrorEvent(ERROR_CANNOT_PLAY, bundle);
    }

    public void destroy() {
        mDataSource = null;
    }
}
