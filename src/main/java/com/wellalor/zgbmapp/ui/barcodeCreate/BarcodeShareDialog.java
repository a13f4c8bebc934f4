/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.wellalor.zgbmapp.ui.barcodeCreate;

public class BarcodeShareDialog {

}
