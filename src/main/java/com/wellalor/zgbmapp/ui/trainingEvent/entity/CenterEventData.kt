/*
 * Holds one training event's details as strings: place, start and end times for the event and for
 * registration, contact details, training field and publisher. isSignUp is the only field with a
 * default, 0, so a caller may leave it out.
 */
package com.wellalor.zgbmapp.ui.trainingEvent.entity

class CenterEventData(
    var adress: String,                 // 活动地点
    var conferenceETime: String,        // 活动结束时间
    var conferenceSTime: String,        // 活动开始时间
    var content: String,                // 活动内容
    var email: String,                  // 联系邮箱
    var fbrName: String,                // 联系人
    var id: String,
    var isSignUp: Int = 0,              // 报名状态
    var name: String,                   // 培训名称
    var registrationETime: String,      // 报名结束时间
    var registrationSTime: String,      // 报名开始时间
    var tel: String,                    // 联系电话
    var typeName: String,               // 培训领域
    var userId: String,                 // 发布用户ID
    var accommodationStatus: String     // 是否安排食宿
)
