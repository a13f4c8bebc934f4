/*
 * Thin wrapper over AnimationUtils.loadAnimation: id is an anim resource, and each call inflates a
 * new Animation.
 */
package com.wellalor.zgbmapp.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads a view animation from res/anim.
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
