package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 * 注册类型实体
 * 1 "ddcontent1": "港澳台投资企业注册（租赁/代理）",
 * 2 "ddtypeid": "A"
 */
class RegTypeEntity(var ddcontent1: String, var ddtypeid: String) {
    /**
     * String rendering shows only ddcontent1; ddtypeid never appears in it.
     */
    override fun toString(): String {
        return ddcontent1
    }
}
