/*
 * Request type that declares no fields, so it carries no data.
 */
package com.wellalor.zgbmapp.ui.businessEnterance.entity

class GetRaceLampRequest {
}
