/*
 * An empty class with no members or behavior.
 */
package com.wellalor.zgbmapp.ui.trainingCourse

class ITrainingCourseVideoView {
}
