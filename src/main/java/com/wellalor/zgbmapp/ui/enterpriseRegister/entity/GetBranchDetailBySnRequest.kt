/*
 * Carries the sn value sent to look up branch details.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class GetBranchDetailBySnRequest(var sn: String)
