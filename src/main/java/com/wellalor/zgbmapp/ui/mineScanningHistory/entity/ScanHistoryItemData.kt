/*
 * One scan history entry: id, title, coordinates, address and creation time, all as strings.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory.entity

class ScanHistoryItemData (
        var id: String,
        var title: String,
        var longitude: String,
        var latitude: String,
        var address: String,
        var createTime: String
)
