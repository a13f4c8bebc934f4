// Stand-in for playerbase's set-up entry (com.kk.taurus.playerbase.config.PlayerLibrary): checks
// that each registered plan names a loadable player class.
package com.kk.taurus.playerbase.config;

import android.content.Context;
import android.util.Log;

import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;

public class PlayerLibrary {

    public static void init(Context context) {
        for (DecoderPlan plan : PlayerConfig.PLANS.values()) {
            try {
                Class.forName(plan.getClassPath()).asSubclass(BaseInternalPlayer.class);
            } catch (ClassNotFoundException | ClassCastException e) {
                Log.e("PlayerLibrary", "decoder plan without a player: " + plan, e);
            }
        }
    }
}
