/*
 * Starts the backend, opens the prefix-code screen and waits for its list. It checks that the
 * first row joins the ten prefixes 690 to 699 with newlines and names their use, and that the list
 * holds ten rows.
 */
package com.wellalor.zgbmapp.ui.prefixCode;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApplication is in the build
public class PrefixCodeActivityTest {

    @Test
    public void listsThePrefixesOfEachUse() {
        TestBackend.start();
        PrefixCodeActivity activity = Robolectric.setupActivity(PrefixCodeActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvView);
        // The adapter is set only when the asynchronous load returns, so both the adapter and a
        // bound child are awaited before anything is read.
        TestBackend.await(() -> list.getAdapter() != null && list.getChildCount() > 0);

        TextView codes = list.getChildAt(0).findViewById(R.id.prefixCode);
        TextView use = list.getChildAt(0).findViewById(R.id.prefixName);
        assertEquals("690\n691\n692\n693\n694\n695\n696\n697\n698\n699", codes.getText().toString());
        assertEquals("中国大陆", use.getText().toString());
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
