package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 * 注册信息实体类
 *
 * @constructor Create empty Register detail data
 */
class RegisterDetailData {
    /**
     * Every field except rstype is nullable but starts as "", so unset fields are "" rather than
     * null until null is assigned.
     */
    var regType: String? = ""//注册类型
    /**
     * The only non-null field here; it defaults to "1".
     */
    var rstype: String = "1"//网络类型
    var address: String? = ""//注册地址
    var address1: String? = ""//册与我司注册住所距离
    var branchCode: String? = ""//国标行业大类
    var certificateCode: String? = ""//营业执照号码
    var coinType: String? = ""//币种
    var contactman: String? = ""
    var contactmanCtqh: String? = ""
    var contactmanEmail: String? = ""
    var contactmanFax: String? = ""
    var contactmanMp: String? = ""
    var contactmanTele: String? = ""
    var dbdCode: String? = ""//电报代码汉字
    var dm: String? = ""//电报代码
    var firmName: String? = ""//企业名称
    var firmName1: String? = ""//企业中文名称
    var firmType: String? = ""//企业类型代码
    var leader: String? = ""//联系人
    var leaderHandset: String? = ""//联系人移动电话
    var leaderTele: String? = ""//联系人电话
    var memo: String? = ""//备注
    var netStation: String? = ""//不隶属协议运营商名称
    var political: String? = ""//政治面貌
    var postcode: String? = ""//邮编
    var receiveflag: String? = ""//是否短消息订阅  Y-订阅 N-不订阅
    var registerAddress: String? = ""//注册地址
    var registerAddress1: String? = ""// 境外注册地址中文
    var registerPostalcode: String? = ""//注册地址邮编
    var registerPrincipal: String? = ""//注册负责人
    /**
     * A String, not a number: the total is carried as text.
     */
    var remit_AMOUNT: String? = ""//汇款金额(注册费用和保证金金额合计)
    var tjdm: String? = ""//推荐人代码
    var usedDesc: String? = ""// 用途及其他需要说明的情况
    var usedNum: String? = ""// 使用数量
}
