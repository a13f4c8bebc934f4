/*
 * One course list entry with file download details, all held as Strings and Serializable for
 * Bundle transfer.
 */
package com.wellalor.zgbmapp.ui.trainingCourse.entity

import java.io.Serializable

class CourseItemData(
    var content: String, var id: String,
    var name: String, var releaseTime: String,
    var downloadUrl: String, var fileSize: String,
    var isCollect: String,
    var fileType: String
) : Serializable
