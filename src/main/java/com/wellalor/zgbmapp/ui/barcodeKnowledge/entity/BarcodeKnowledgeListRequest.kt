package com.wellalor.zgbmapp.ui.barcodeKnowledge.entity

/**
 * 条码基础知识目录列表Request
 */
class BarcodeKnowledgeListRequest (var type:String)
