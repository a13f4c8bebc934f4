/*
 * Net-content unit holding a code and two names, passed between components as a Parcelable.
 * writeToParcel writes code, cname and ename in that order, and CREATOR reads them back in the
 * same order, so changing one side alone would swap the fields. @JvmField exposes CREATOR as a
 * static field.
 */
package com.wellalor.zgbmapp.ui.productManger.entity

import android.os.Parcel
import android.os.Parcelable

class NetContentData(var code: String = "",var cname: String = "",var ename: String = "") : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(cname)
        dest.writeString(ename)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetContentData> =
            object : Parcelable.Creator<NetContentData> {
            override fun createFromParcel(`in`: Parcel): NetContentData =
                NetContentData(`in`.readString(), `in`.readString(), `in`.readString())

            override fun newArray(size: Int): Array<NetContentData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
