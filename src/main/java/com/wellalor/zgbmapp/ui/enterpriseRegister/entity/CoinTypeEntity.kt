/*
 * Pairs a currency id with its display text, and toString returns only the text.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class CoinTypeEntity(var ddid: String, var ddcontent1: String) {
    override fun toString(): String {
        return ddcontent1
    }
}
