/*
 * Pairs a department id with its name, and toString returns just the name.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class DeptEntity(var deptid: String, var deptname: String) {
    override fun toString(): String {
        return deptname
    }
}
