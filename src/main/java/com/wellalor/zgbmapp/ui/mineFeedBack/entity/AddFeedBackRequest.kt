/*
 * Holds feedback content text and a device type that defaults to 1.
 */
package com.wellalor.zgbmapp.ui.mineFeedBack.entity

class AddFeedBackRequest(var content: String, var deviceType: Int = 1) {

}
