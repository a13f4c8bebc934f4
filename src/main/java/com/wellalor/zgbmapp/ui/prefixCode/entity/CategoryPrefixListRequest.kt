/*
 * Request body for the prefix list call; it has no fields, so the query carries no client
 * parameters.
 */
package com.wellalor.zgbmapp.ui.prefixCode.entity

class CategoryPrefixListRequest()
