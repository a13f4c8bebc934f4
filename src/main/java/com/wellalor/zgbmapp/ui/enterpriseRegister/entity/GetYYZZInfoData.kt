/*
 * Holds firm name, register address, principal, certificate code and leader, all non-null, carried
 * by GetYYZZInfoResponse.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class GetYYZZInfoData(var firmName: String, var registerAddress: String, var registerPrincipal: String, var certificateCode: String, var leader: String)
