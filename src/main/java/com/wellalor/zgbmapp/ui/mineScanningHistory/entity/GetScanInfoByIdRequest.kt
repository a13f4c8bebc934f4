package com.wellalor.zgbmapp.ui.mineScanningHistory.entity

/**
 * Asks for one stored scan of the history by its record id.
 */
class GetScanInfoByIdRequest(var id: String)
