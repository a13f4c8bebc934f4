package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

/**
 * 国标行业 （大类）
 *0'nationalEconomyCode': '',
 * 1"nationalEconomyName": "",
 */
class NationEconomyTypeEntity(var nationalEconomyCode: String, var nationalEconomyName: String);
