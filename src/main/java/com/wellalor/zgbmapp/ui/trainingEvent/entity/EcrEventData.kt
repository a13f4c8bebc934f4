/*
 * Holds one news entry: title, author, level, content and newsId.
 */
package com.wellalor.zgbmapp.ui.trainingEvent.entity

class EcrEventData(
    var author: String,     // 作者
    var content: String,    // 内容
    var levels: String,     // 级别
    var newsId: String,
    var title: String       // 标题
)
