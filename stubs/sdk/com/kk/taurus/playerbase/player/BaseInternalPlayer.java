// Stand-in for playerbase's decoder base class (com.kk.taurus.playerbase.player.BaseInternalPlayer):
// a player takes a source, is started, and reports errors to its listener.
package com.kk.taurus.playerbase.player;

import android.os.Bundle;

public abstract class BaseInternalPlayer {

    public interface OnErrorEventListener {
        void onErrorEvent(int eventCode, Bundle bundle);
    }

    private OnErrorEventListener mOnErrorEventListener;

    public final void setOnErrorEventListener(OnErrorEventListener listener) {
        mOnErrorEventListener = listener;
    }

    protected final void submitErrorEvent(int eventCode, Bundle bundle) {
        if (mOnErrorEventListener != null) {
            mOnErrorEventListener.onErrorEvent(eventCode, bundle);
        }
    }

    public abstract void setDataSource(String url);

    public abstract void start();
}
