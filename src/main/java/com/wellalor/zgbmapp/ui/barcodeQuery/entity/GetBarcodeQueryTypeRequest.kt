package com.wellalor.zgbmapp.ui.barcodeQuery.entity

// 获取条码查询类型
class GetBarcodeQueryTypeRequest {
}
