/*
 * Models a reply made of a code string, a message string and a FileData payload, which groups
 * strings into fifteen named categories, each held as an optional list.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class GetCodeChangeFileResponse(
    var code:String,
    var msg:String,
    var data: FileData
) {
    /**
     * Every list starts as null and stays null unless it is assigned, so read each category with a
     * null check.
     */
    class FileData{
        var
                old:ArrayList<String>?=null
        var zgs:ArrayList<String>?=null
        var hkzm:ArrayList<String>?=null//户口证明
        var zhdj:ArrayList<String>?=null
        var upc:ArrayList<String>?=null
        var zmgx:ArrayList<String>?=null
        var qtcl:ArrayList<String>?=null//其他材料
        var jituan:ArrayList<String>?=null
        var zhsm:ArrayList<String>?=null
        var djb:ArrayList<String>?=null
        var yyzz:ArrayList<String>?=null//营业执照
        var bgdj:ArrayList<String>?=null//变更登记
        var jck:ArrayList<String>?=null
        var bgzm:ArrayList<String>?=null
        var bgh:ArrayList<String>?=null
    }
}
