package com.wellalor.zgbmapp.ui.mineTrainingEvent

/**
 * Declares no members and only a no-argument constructor.
 */
class MainTrainingEventActivity() {
}
