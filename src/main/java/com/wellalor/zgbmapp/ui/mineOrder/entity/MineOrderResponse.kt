/*
 * Models the order-list reply: a code and msg plus an optional data block holding three separate
 * lists of order details. Each detail class extends the empty MineOrder base, so records from all
 * three lists can share one collection typed as MineOrder. Fields start as empty strings rather
 * than null, with one exception.
 */
package com.wellalor.zgbmapp.ui.mineOrder.entity

import java.util.ArrayList

class MineOrderResponse(var code:String, var msg:String, var data: MineOrderData?) {
    /**
     * data is nullable, so check it before reading the lists; the three lists themselves are
     * declared non-null.
     */
    class MineOrderData(var miniStationPayOrderDetailResults: ArrayList<MiniStationPayOrderDetail>,
                        var personalHistoryOrderDetailResults: ArrayList<PersonalHistoryOrderDetail>,
                        var personalUnderWayOrderDetailResults: ArrayList<PersonalUnderWayOrderDetail>)
    /**
     * Has no members; it exists only as the common supertype.
     */
    open class MineOrder{}
    class MiniStationPayOrderDetail():MineOrder(){
        /**
         * The one nullable field, so unlike its siblings it may read as null.
         */
        var receivedmoney:String? = null
        var bankcardno = ""
        var brand_code = ""
        var cdate = ""
        var delflag = ""
        var edate = ""
        var enableflag = ""
        var fee_type = ""
        var firmname = ""
        var fname = ""
        var id = ""
        var invoice_type = ""
        var money = ""
        var openingbank = ""
        var ordertype = ""
        var paydate = ""
        var paymentmethod = ""
        var realfname = ""
        var remark = ""
        var resaddress = ""
        var resphone = ""
        var shoupiaoaddress = ""
        var shoupiaomail = ""
        var shoupiaoname = ""
        var shoupiaotel = ""
        var shuihao = ""
        var sn = ""
        var status = ""
        var trade_no = ""
        var udate = ""
        var unitPrice = ""
        var username = ""
    }
    class PersonalHistoryOrderDetail():MineOrder(){
        var businessName = ""
        var cmtime = ""
        var code = ""
        var money = ""
        var sn = ""
        var status = ""
        var time = ""
        var firmname = ""
    }
    /**
     * Unlike the other two detail types, it has no firmname field; firm names are split into
     * firmName and firmName2.
     */
    class PersonalUnderWayOrderDetail():MineOrder(){
        var backReason = ""
        var branchCode = ""
        var date = ""
        var dbdCode = ""
        var firmName = ""
        var firmName2 = ""
        var operType = ""
        var sn = ""
        var status = ""
        var money = ""
    }
}
