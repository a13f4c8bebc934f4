/*
 * Holds a label and its intro text as two mutable strings.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory.entity

class IntroData (
        var label: String,
        var intro : String

)
