/*
 * Empty class with no fields or methods; it holds nothing.
 */
package com.wellalor.zgbmapp.widget;

public class ProductAttributeItem {
}
