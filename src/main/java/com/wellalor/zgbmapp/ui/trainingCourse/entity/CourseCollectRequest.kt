/*
 * Holds the single studyId value sent in a course-collect request.
 */
package com.wellalor.zgbmapp.ui.trainingCourse.entity

class CourseCollectRequest(var studyId: String)
