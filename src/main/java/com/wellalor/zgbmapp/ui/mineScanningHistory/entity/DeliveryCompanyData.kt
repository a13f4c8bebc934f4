/*
 * Holds an integer image source and a company name, both mutable.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory.entity

class DeliveryCompanyData (
        var imgSrc: Int ,
        var companyName: String)
