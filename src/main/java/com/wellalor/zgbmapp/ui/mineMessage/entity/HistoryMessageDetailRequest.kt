/*
 * Request whose single field is the id of one history message.
 */
package com.wellalor.zgbmapp.ui.mineMessage.entity

class HistoryMessageDetailRequest(var id: String)
