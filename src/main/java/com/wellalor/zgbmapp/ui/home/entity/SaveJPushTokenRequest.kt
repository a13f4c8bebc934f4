/*
 * Request whose only field is the push registration token string.
 */
package com.wellalor.zgbmapp.ui.home.entity

class SaveJPushTokenRequest(var jpushToken: String)
