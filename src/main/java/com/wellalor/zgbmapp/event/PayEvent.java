/*
 * Wraps a payment result code, to be compared against ERR_OK, ERR_CANCEL or ERR_OTHER.
 */
package com.wellalor.zgbmapp.event;

public class PayEvent {

    public static int ERR_OK=0;
    public static int ERR_CANCEL=1;
    public static int ERR_OTHER=2;

    public int code;
    public PayEvent(int code){
        this.code=code;
    }


}
