/*
 * A response wrapper holding a code, a message and a list of questions.
 */
package com.wellalor.zgbmapp.ui.commonProblem.entity

import java.util.ArrayList

class FindQuestionListResponse(var code: String, var msg: String, var data: ArrayList<QuestionEntity>)
