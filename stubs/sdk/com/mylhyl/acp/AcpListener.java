// Stand-in for Acp (com.mylhyl.acp), a runtime-permission helper: the answer callback.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {

    /** Every requested permission is granted. */
    void onGranted();

    /** Some were refused; permissions lists them. */
    void onDenied(List<String> permissions);
}
