package com.wellalor.zgbmapp.ui.trainingEvent.entity

/**
 * 我的报名信息：活动的 id
 */
class GetSignUpInfoRequest(var id: String)
