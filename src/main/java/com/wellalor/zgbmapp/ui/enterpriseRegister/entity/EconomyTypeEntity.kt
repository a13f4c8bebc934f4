/*
 * Pairs an economy type id with its name, and toString returns just the name.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class EconomyTypeEntity(var economytypeid: String, var economytypename: String) {
    override fun toString(): String {
        return economytypename
    }
}
