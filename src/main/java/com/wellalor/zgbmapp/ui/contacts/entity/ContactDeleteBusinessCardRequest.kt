/*
 * Request body for deleting business cards, given as a list of strings in list.
 */
package com.wellalor.zgbmapp.ui.contacts.entity

class ContactDeleteBusinessCardRequest (
        var list : List<String>
)
