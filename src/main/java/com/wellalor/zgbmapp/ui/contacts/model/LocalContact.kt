/*
 * Holds three mutable strings: name, mobile number and telephone.
 */
package com.wellalor.zgbmapp.ui.contacts.model

class LocalContact(
    var name: String,
    var mobileNumber: String,
    var telephone: String
)
