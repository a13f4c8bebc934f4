/*
 * Declares an empty class that has no members or behavior.
 */
package com.wellalor.zgbmapp.ui.trainingEvent

class IEcrEventView
