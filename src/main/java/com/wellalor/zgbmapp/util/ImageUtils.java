/*
 * Loads URL images into ImageViews through Glide; the methods differ in how they handle an empty
 * URL and the wait.
 */
package com.wellalor.zgbmapp.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtils {
    public static void loadImg(Context context, String url, ImageView img) {
        // With an empty or null URL nothing is started, so the view keeps whatever image it had.
        if(!TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(url)
                    .into(img);
        }
    }

    public static void loadImg(Context context, String url, int resId,ImageView img) {
        if(!TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(url)
                    .placeholder(resId)
                    .into(img);
        } else {
            // With an empty URL, the default image is shown straight away.
            img.setImageResource(resId);
        }
    }

    public static void loadImageOnError(Context mContext, String url, int resErrorId, ImageView img) {
        // The same resource serves as placeholder and error image, and the URL is not checked
        // first.
        Glide.with(mContext)
                .load(url).placeholder(resErrorId)
                .error(resErrorId)
                .into(img);
    }
}
