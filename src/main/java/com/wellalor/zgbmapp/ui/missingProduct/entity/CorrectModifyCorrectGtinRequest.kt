/*
 * Request body that sets a correction status for one GTIN.
 */
package com.wellalor.zgbmapp.ui.missingProduct.entity

class CorrectModifyCorrectGtinRequest(var correctStatus: Int, var gtin: String)
