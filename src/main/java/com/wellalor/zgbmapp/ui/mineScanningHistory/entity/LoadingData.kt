/*
 * Carries one mutable loading text string.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory.entity

class LoadingData(var loadingText: String)
