package com.wellalor.zgbmapp.ui.barcodeKnowledge.entity

/**
 * 条码基础知识列表item Data
 */
data class BaseKnowledgeItemData(var imgSrc: Int, var text: String, var type: String, var analyticName: String)
