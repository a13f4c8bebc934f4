/*
 * Holds the boolean checkResult carried inside a CheckFourthGpcClassResponse.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

class CheckFourthGpcClassData(var checkResult: Boolean)
