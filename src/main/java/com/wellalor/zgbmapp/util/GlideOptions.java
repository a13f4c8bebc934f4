package com.wellalor.zgbmapp.util;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type of the checked-in GlideRequest/GlideRequests (the class Glide's
 * generated API names); no app extensions are defined, so it adds nothing to RequestOptions.
 */
public final class GlideOptions extends RequestOptions {
}
