/*
 * Carries code, msg and a ContentData holding one content string for a knowledge detail reply.
 */
package com.wellalor.zgbmapp.ui.barcodeKnowledge.entity

/**
 * 条码基础知识详细内容列表Response
 */

class BarcodeKnowledgeDetailResponse (var code: String,
                                      var msg: String,
                                      var data : ContentData){

    class ContentData(var content : String)

}
