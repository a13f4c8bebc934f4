/*
 * Request body for a message list: an empty filter object plus page number and page size.
 */
package com.wellalor.zgbmapp.ui.mineMessage.entity

class HistoryMessageListRequest (
        var formData: FormData,
        var pageData: PageData
){
    class FormData{

    }
    class PageData(
            var currentPage: Int,
            var pageSize: Int
    )
}
