/*
 * Request whose only field is the id of an event to report.
 */
package com.wellalor.zgbmapp.ui.home.entity

class EventRequest(var eventId: String)
