package com.wellalor.zgbmapp.ui.mineOrder.entity

/**
 * data may be null, so readers must check it before using any order fields.
 */
class MineRegisterOrderResponse(
    var code: String,
    var msg: String,
    var data: MineRegisterOrder?
) {
    /**
     * Adds registration details to the fields inherited from MineOrder. Every field starts as an
     * empty string, so a newly built object has no null text.
     */
    class MineRegisterOrder : MineOrderResponse.MineOrder() {
        var  dm = "" // dm单位代码  服务代码
        var  rstype = "" // rstype核发类型
        var  coinType = "" // coin_type自编码类型
        var  firmName = "" // firm_name企业名称
        var  branchCode = "" // branch_code组织机构代码
        var  firmType = "" // firm_type企业类型
        var  money = "" // money注册资金
        var  leader = "" // leader法人代表
        var  address = "" // address企业地址
        var  address1 = ""  // address1企业地址一级

        var  postcode = "" // postcode邮政编码
        var  political = "" //  political政治面貌
        var  leaderTele = "" // leader_tele负责人办公电话
        var  leaderHandset = "" // leader_handset负责人手机号
        var  contactman = "" //  contactman联系人
        var  contactmanTele = "" // contactman_tele联系人办公电话
        var  contactmanMp = "" // contactman_mp联系人移动电话
        var  contactmanEmail = "" //  contactman_email联系人电子信箱
        var  contactmanCtqh = "" // contactman_ctqh联系人地区编码
        var  contactmanFax = "" // contactman_fax传真

        var  registerAddress = "" // register_address注册地址
        var  registerAddress1 = "" // register_address1注册地址一级
        var  registerPrincipal = "" // register_principal注册负责人
        var  registerPostalcode = "" // register_postalcode注册邮政编码
        var  tjdm = "" // tjdm统计代码
        var  dbdCode = "" // dbd_code调用码
        var  usedNum = "" // used_num二维码可用数量
        var  usedDesc = "" // used_desc二维码用途
        var  status = "" // status状态
        var  backReason = "" // back_reason驳回原因
        var  loginDate = "" // login_date登记日期
        var  receiveflag = "" // receiveflag
        var  certificateCode = "" //人数字证书编码
        var  sn = "" //证书序列号
        var  netStation = ""    //网站地址
    }

}
