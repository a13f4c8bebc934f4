/*
 * Query response holding a code, a message and the returned records.
 */
package com.wellalor.zgbmapp.ui.mineProductQueryRecord.entity

import java.util.ArrayList

class MineProductQueryResponse(
    var code: String,
    var msg: String,
    var data: ArrayList<RecordEntity>
)
