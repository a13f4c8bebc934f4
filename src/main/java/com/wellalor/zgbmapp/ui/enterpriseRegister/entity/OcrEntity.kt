package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 *    表格识别实体
 */
class OcrEntity(var log_id: String, var words_result_num: Int, var words_result: Map<String, OcrWordResultEntity>)
