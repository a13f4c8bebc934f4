// Stand-in for playerbase (com.kk.taurus.playerbase), a video player framework: video decoding is
// a device service, not rebuilt. PlayerConfig keeps the registered decoder plans by id.
package com.kk.taurus.playerbase.config;

import com.kk.taurus.playerbase.entity.DecoderPlan;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayerConfig {

    static final Map<Integer, DecoderPlan> PLANS = new LinkedHashMap<>();
    /** Network state events are for playing streams, which nothing here does. */
    public static void setUseDefaultNetworkEventProducer(boolean use) {
    }

    public static void addDecoderPlan(DecoderPlan plan) {
        PLANS.put(plan.getIdNumber(), plan);
    }
}
