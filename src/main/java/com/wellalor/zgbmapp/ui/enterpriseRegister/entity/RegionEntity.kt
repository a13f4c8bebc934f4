package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 *  区域实体类
 *  0 "cityCode": "110100",
 *  1 "cityName": "北京市"
 */
class RegionEntity(var cityCode: String, var cityName: String);
