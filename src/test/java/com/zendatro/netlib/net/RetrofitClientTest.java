/*
 * Tests how RetrofitClient treats the token it is built with, by calling reqUpdateUserInfo against
 * TestBackend. requestUserInfo subscribes with a BaseObserver that stores either the response
 * model or the ResponeThrowable in outcome, then waits for it. An unknown token must come back as
 * a 401 error and fire the TokenExpiredListener. A logged-in token must return that user's own
 * record.
 */
package com.zendatro.netlib.net;

import com.wellalor.zgbmapp.TestBackend;
import com.wellalor.zgbmapp.ui.home.HomeApiService;
import com.wellalor.zgbmapp.ui.home.entity.UserUpdateUserInfoRequest;
import com.wellalor.zgbmapp.ui.home.entity.UserUpdateUserInofResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    /**
     * Holds whichever callback fired: the response on success, the ResponeThrowable on error. A
     * cast of the wrong type in a test fails it.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<>();

    private void requestUserInfo(String token, TokenExpiredListener listener) {
        // The request runs on the io scheduler and its callbacks are delivered on the main thread.
        new RetrofitClient(token, "1.0", "1", "device", listener)
                .createAPIService(HomeApiService.class)
                .reqUpdateUserInfo(new UserUpdateUserInfoRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserUpdateUserInofResponse>() {
                    @Override
                    public void onSuccess(UserUpdateUserInofResponse model) {
                        outcome.set(model);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        outcome.set(e);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        // Blocks until onSuccess or onError has stored something; onFinish stores nothing, so it
        // cannot end the wait.
        TestBackend.await(() -> outcome.get() != null);
    }

    @Test
    public void anUnknownTokenIsRefusedAndReportedAsExpired() {
        TestBackend.start();
        AtomicBoolean expired = new AtomicBoolean();
        requestUserInfo("not-a-token", () -> expired.set(true));
        assertEquals(401, ((ExceptionHandle.ResponeThrowable) outcome.get()).code);
        // The expired-token listener is awaited on its own, since it may run apart from the error
        // callback.
        TestBackend.await(expired::get);
    }

    @Test
    public void aLoggedInTokenGetsItsOwnUser() {
        String token = TestBackend.login("ent001");
        requestUserInfo(token, () -> {
            // Any expiry report for a valid token fails the test.
            throw new AssertionError("token reported as expired");
        });
        // If the call ended in an error, this cast throws and fails the test.
        UserUpdateUserInofResponse reply = (UserUpdateUserInofResponse) outcome.get();
        assertEquals("0", reply.getCode());
        assertEquals("CN6901234", reply.getData().getCardNo());
        assertTrue(reply.getData().isActive());
    }
}
