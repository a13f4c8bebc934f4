package com.wellalor.zgbmapp.ui.trainingEvent.entity

/**
 * 取消报名：报名记录的 id
 */
class CancelSignUpRequest(var id: String?)
