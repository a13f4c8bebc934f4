/*
 * Currency option holding a code and a display name. toString returns the name, so list widgets
 * show it, and getCurrencyList builds a new three-entry list.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

import java.io.Serializable

class CurrencyEntity(var code: String, var cname: String) : Serializable {
    override fun toString(): String {
        return cname
    }

    companion object {
        fun getCurrencyList(): List<CurrencyEntity> {
            return arrayListOf(
                CurrencyEntity("CNY", "人民币"),
                CurrencyEntity("EUR", "欧元"),
                CurrencyEntity("USD", "美元")
            )
        }
    }
}
