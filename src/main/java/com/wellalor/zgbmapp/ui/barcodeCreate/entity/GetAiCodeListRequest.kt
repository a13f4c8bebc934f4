/*
 * Declares no fields, so an instance carries no data of its own.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate.entity

class GetAiCodeListRequest
