/*
 * One returned query record, with creation day, score, description, GTIN and IP as strings.
 */
package com.wellalor.zgbmapp.ui.mineProductQueryRecord.entity

class RecordEntity(var createDay: String,
                   var dateScore: String,
                   var description: String,
                   var gtin: String,
                   var ip: String) {
}
