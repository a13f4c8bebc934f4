/*
 * Declares an empty class with no properties or behaviour.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

class TrainingPlanListItemData
