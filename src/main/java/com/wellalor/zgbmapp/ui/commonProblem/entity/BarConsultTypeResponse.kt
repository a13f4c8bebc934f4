/*
 * A response wrapper holding a code, a message and a list of consult types.
 */
package com.wellalor.zgbmapp.ui.commonProblem.entity

import java.util.ArrayList

class BarConsultTypeResponse(var code: String, var msg: String, var data: ArrayList<TypeEntity>)
