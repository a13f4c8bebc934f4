package com.wellalor.zgbmapp.ui.home.entity

/**
 * Asks HomeActivity to check whether the account has a bound phone.
 */
class BindAccountEvent
