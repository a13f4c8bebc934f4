package com.wellalor.zgbmapp.ui.home.entity

/**
 * Posted by AnalyticsUtil; HomeActivity reports the event id to the server.
 */
class AnalyEvent(var eventId: String)
