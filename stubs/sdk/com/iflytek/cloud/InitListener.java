// Stand-in for iFlytek's init callback (com.iflytek.cloud.InitListener); code 0 means success.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
