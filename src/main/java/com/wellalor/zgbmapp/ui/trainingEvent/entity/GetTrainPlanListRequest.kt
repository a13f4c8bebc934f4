/*
 * Declares a class with no properties, so its instances carry no data.
 */
package com.wellalor.zgbmapp.ui.trainingEvent.entity

class GetTrainPlanListRequest
