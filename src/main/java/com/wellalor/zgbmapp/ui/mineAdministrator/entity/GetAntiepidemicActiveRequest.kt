/*
 * Declares a request type with no properties or methods.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator.entity

class GetAntiepidemicActiveRequest {
    // 不需要赋值
}
