/*
 * Holds a reply as code, msg and nullable data, whose price is kept as a string that starts at
 * "0".
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.changeExtension.entity

/*
*
* 变更补录类型-修改关联、地址回显、复查信息
* */
class UpdateChangeAndResumeDetailResponse constructor(
        var code: String,
        var msg:String,
        var data:AddCodeResumeData?
){
   class AddCodeResumeData constructor(){
       var price:String="0" // 价格
       var sn:String=""//详细变更补录信息的id
   }
}
