/*
 * An empty request body for fetching consult types; it carries no fields.
 */
package com.wellalor.zgbmapp.ui.commonProblem.entity

class BarConsultTypeRequest
