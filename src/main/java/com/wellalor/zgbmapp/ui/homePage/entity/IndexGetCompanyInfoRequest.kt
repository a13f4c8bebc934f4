/*
 * Data class holding the cardNo for a company info request; equality compares cardNo.
 */
package com.wellalor.zgbmapp.ui.homePage.entity

data class IndexGetCompanyInfoRequest(var cardNo: String)
