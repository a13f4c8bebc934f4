/*
 * One integral record: a score, its reason and its creation time as text.
 */
package com.wellalor.zgbmapp.ui.mineIntegral.entity

class IntegralData(var score: Int, var reason: String, var createTime: String)
