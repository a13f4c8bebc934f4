/*
 * One consult category, pairing a type id with its display name.
 */
package com.wellalor.zgbmapp.ui.commonProblem.entity

class TypeEntity(var typeId: String, var typeName: String)
