/*
 * An empty class with no fields or methods of its own.
 */
package com.wellalor.zgbmapp.ui.mineOrder.entity

class RefreshOrderEvent {
}
