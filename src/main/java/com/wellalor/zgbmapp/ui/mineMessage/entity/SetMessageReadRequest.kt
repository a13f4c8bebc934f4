/*
 * Request whose single field is the id of the message to mark.
 */
package com.wellalor.zgbmapp.ui.mineMessage.entity

class SetMessageReadRequest(var id: String)
