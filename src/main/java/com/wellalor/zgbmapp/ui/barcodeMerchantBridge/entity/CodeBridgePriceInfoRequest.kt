/*
 * Declares a request class with no properties or members at all.
 */
package com.wellalor.zgbmapp.ui.barcodeMerchantBridge.entity

class CodeBridgePriceInfoRequest
