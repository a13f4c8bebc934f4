/*
 * Request whose single field is the id of the notice asked for.
 */
package com.wellalor.zgbmapp.ui.mineNotice.entity

class NoticeDetailRequest(var id: String)
