/*
 * Checks that the e-code result screen turns each accepted input form into the same kind of page
 * address. A bare E= code gets the host prefixed, and a full URL with the code inside its query
 * string is reduced to just the code. The address is read back as the WebView's last loaded URL.
 */
package com.wellalor.zgbmapp.ui.mineScanningHistory;

import android.content.Intent;
import android.webkit.WebView;

import com.wellalor.zgbmapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EcodeResultActivityTest {

    private String loadedUrl(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcodeResultActivity.class)
                .putExtra(EcodeResultActivity.INTENT_CODE, code);
        EcodeResultActivity activity = Robolectric.buildActivity(EcodeResultActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.ecode_webview);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void opensTheECodePageForEveryAcceptedForm() {
        assertEquals("http://www.iotroot.com/E=123", loadedUrl("E=123"));
        assertEquals("http://www.iotroot.com/E=456", loadedUrl("http://iotroot.com/?E=456&S9"));
    }
}
