/*
 * Holds the single releaseId value sent in a find-video-by-id request.
 */
package com.wellalor.zgbmapp.ui.trainingCourse.entity

class FindVideoByIdRequest(var releaseId: String)
