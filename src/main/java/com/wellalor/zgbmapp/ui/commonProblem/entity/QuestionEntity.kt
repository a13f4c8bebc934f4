/*
 * One question record with its content, id, name and reply text.
 */
package com.wellalor.zgbmapp.ui.commonProblem.entity

class QuestionEntity(var content: String, var id: String, var name: String, var replyContent: String)
