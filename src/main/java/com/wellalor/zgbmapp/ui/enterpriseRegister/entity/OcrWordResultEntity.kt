/*
 * Holds the recognised text of one entry in the words_result map of OcrEntity.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class OcrWordResultEntity(var words: String)
