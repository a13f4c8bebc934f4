/*
 * Response envelope: status code, message and a list of NetContentData entries.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

import java.util.ArrayList

class NetContentResponse (
    var code: String,
    var msg: String,
    var data: ArrayList<NetContentData>
)
