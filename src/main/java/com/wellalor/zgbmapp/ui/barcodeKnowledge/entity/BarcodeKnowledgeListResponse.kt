/*
 * Carries code, msg and a list of KnowledgeData entries, each holding an id and a title.
 */
package com.wellalor.zgbmapp.ui.barcodeKnowledge.entity

/**
 * 条码基础知识目录列表Response
 */
class BarcodeKnowledgeListResponse (var code: String,
                        var msg: String,
                        var data: List<KnowledgeData>){

    class KnowledgeData(var id : String,
                        var title : String)

}
