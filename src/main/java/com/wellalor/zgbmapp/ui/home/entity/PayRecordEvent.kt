package com.wellalor.zgbmapp.ui.home.entity

/**
 * Posted after a payment; HomeActivity logs the order sn with the server.
 */
class PayRecordEvent(var sn: String)
