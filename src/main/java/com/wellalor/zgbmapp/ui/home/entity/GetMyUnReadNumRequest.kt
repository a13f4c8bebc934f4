package com.wellalor.zgbmapp.ui.home.entity

/**
 * Sent as an empty JSON object; the token says whose counts are wanted.
 */
class GetMyUnReadNumRequest
