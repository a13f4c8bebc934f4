/*
 * Request whose only field is an order sn, a non-null string.
 */
package com.wellalor.zgbmapp.ui.home.entity

class PayRecordRequest(var sn: String)
