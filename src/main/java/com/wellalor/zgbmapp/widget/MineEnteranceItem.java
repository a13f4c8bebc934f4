/*
 * Declares an empty class with no fields or methods.
 */
package com.wellalor.zgbmapp.widget;

public class MineEnteranceItem {
}
