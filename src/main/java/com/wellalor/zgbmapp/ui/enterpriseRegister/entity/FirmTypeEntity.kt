/*
 * Pairs a firm type id with its name, and toString returns just the name.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class FirmTypeEntity(var firmtypeid: String, var firmtypename: String) {
    override fun toString(): String {
        return firmtypename
    }
}
