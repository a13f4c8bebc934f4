package com.wellalor.zgbmapp.ui.barcodeCreate.entity

/**
 * Yes/no flags are held as Int, not Boolean; nothing here checks their values.
 */
class AiEntity(
    var id: String,
    var codeName: String,//码名
    var codeValue: String,//码值
    var isVariable: Int,//是否变长
    var minLength: Int,//最小长度
    var maxLength: Int,//最大长度
    var isDecimal: Int,//是否带小数
    var isNum: Int,//是否纯数字
    var format: String,//格式
    var isFnc1: Int,//是否带FNC1分割符
    var dataName: String,//数据设置
    var isCheck: Int,//是否自动计算检验位
    var prompt: String,//提示
    var isDate: Int,//是否日期格式
)
