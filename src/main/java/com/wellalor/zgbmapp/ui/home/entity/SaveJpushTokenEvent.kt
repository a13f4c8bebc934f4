package com.wellalor.zgbmapp.ui.home.entity

/**
 * Carries the push registration id to HomeActivity, which saves it with the server.
 */
class SaveJpushTokenEvent(var jpushToken: String)
