/*
 * An empty request type with no properties, so its instances carry no data.
 */
package com.wellalor.zgbmapp.ui.businessInfoChange.extension.entity

class CodeResumeCheckCodesRequest
