/*
 * Checks that the feedback screen refuses empty text, staying open and showing a toast. It also
 * checks that sent text is stored by the backend under the logged-in user's id, and that the
 * screen then closes with a thank-you toast. Start and login come first, so the activity talks to
 * the test server as that user.
 */
package com.wellalor.zgbmapp.ui.mineFeedBack;

import android.widget.EditText;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void refusesEmptyTextAndStoresSentText() {
        Server server = TestBackend.start();
        TestBackend.login("13800000001");
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);

        // The first submit is made with nothing typed.
        activity.findViewById(R.id.btSubmitFeedBack).performClick();
        assertEquals("请输入意见反馈内容", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the screen open.
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.etFeedBack)).setText("扫码结果页希望能显示生产日期");
        activity.findViewById(R.id.btSubmitFeedBack).performClick();
        // The screen finishes only after the server has answered, so waiting for that also means
        // the thank-you toast is the latest one.
        TestBackend.await(activity::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Matches on both the content and the user id.
        assertTrue(server.store.first("feedbacks", r -> Store.s(r, "content").equals("扫码结果页希望能显示生产日期")
                && Store.s(r, "userId").equals("1")) != null);
    }
}
