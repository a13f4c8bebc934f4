/*
 * Holds today's and total firm and product counts for one product type.
 */
package com.wellalor.zgbmapp.ui.mineAdministrator.entity

class ProductTypeInfoData(var firmTodayCount: Int, var firmTotalCount: Int, var productTodayCount: Int,
                          var productTotalCount: Int, var productType: String)
