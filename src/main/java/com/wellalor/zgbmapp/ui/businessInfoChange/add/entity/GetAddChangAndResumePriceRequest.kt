/*
 * Price query input made of two mutable string lists, eans and upcs, plus rstype and userId
 * strings.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.add.entity

import java.util.ArrayList

class GetAddChangAndResumePriceRequest(var eans: ArrayList<String>,
                                       var rstype: String,
                                       var upcs: ArrayList<String>,
                                       var userId: String) {
}
