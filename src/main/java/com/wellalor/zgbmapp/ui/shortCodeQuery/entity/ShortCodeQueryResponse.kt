/*
 * Reply envelope holding a status code, a message and the page's result rows.
 */
package com.wellalor.zgbmapp.ui.shortCodeQuery.entity

class ShortCodeQueryResponse(var code: String, var msg: String ,var data:ArrayList<ShortCodeItemData> )
