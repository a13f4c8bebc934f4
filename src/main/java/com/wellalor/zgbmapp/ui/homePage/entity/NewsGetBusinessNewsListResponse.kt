/*
 * Notice list response; code and msg are nullable, and data starts as an empty NoticeData list.
 */
package com.wellalor.zgbmapp.ui.homePage.entity

class NewsGetBusinessNewsListResponse{
    var code: String?=""
    var msg: String?=""
    var data: ArrayList<NoticeData> = ArrayList()

    class NoticeData(var flag: String, var companyName: String, var companyId: String, var code: String)
}
