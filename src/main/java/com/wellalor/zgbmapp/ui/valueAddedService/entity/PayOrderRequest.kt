/*
 * Declares an empty class with no fields and no constructor parameters.
 */
package com.wellalor.zgbmapp.ui.valueAddedService.entity

class PayOrderRequest
