package com.wellalor.zgbmapp.ui.home.entity

/**
 * Sent as an empty JSON object; the token says whose data is wanted.
 */
class UserUpdateUserInfoRequest
