/*
 * Request with one nullable classCodeOrName search text, which stays null until set.
 */
package com.wellalor.zgbmapp.ui.categroySearch.entity

class GetUNCategoryDataRequest {
    var classCodeOrName: String? = null

}
