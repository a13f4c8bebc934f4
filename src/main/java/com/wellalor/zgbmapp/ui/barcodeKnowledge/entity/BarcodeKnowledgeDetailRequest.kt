package com.wellalor.zgbmapp.ui.barcodeKnowledge.entity

/**
 * 条码基础知识详细内容Request
 */
class BarcodeKnowledgeDetailRequest(var id: String)
