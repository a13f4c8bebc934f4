package com.wellalor.zgbmapp.ui.mineScanningHistory.entity

/**
 * One E-code result item; EcodeResultActivity only keeps lists of it.
 */
class EcodeModel
