package com.wellalor.zgbmapp.ui.trainingEvent.entity

/**
 * 活动附件列表：活动的 id
 */
class GetEventFileListRequest(var id: String)
