/*
 * Presenter base. attachView stores the view and builds a RetrofitClient from the token, version
 * name and device id, all read through the view's activity. It also wires an HTTP 401 reply to
 * clearing the login. addSubscription subscribes each request on the io scheduler, delivers
 * results on the main thread and keeps each one in a single composite. detachView drops the view
 * and clears that composite, so no result reaches a screen that is gone. A token saved after
 * attachView is used only once attachView runs again.
 */
package com.zendatro.netlib.baseUI;

import android.app.Activity;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.zendatro.netlib.net.BaseObserver;
import com.zendatro.netlib.net.RetrofitClient;
import com.zendatro.netlib.net.TokenExpiredListener;
import com.zendatro.netlib.util.SharedPreferencesUtil;
import com.zendatro.netlib.util.VersionUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the view and the client that carries the stored token; runs requests off the main thread
 * and reports on it.
 */
public class BasePresenter<V> {

    private static final String TAG = "BasePresenter";

    protected V mvpView;

    protected RetrofitClient mRetrofitClient;

    /**
     * Created by the first addSubscription. It is cleared rather than disposed, so requests added
     * after detachView still run.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Stores the view and builds a new client from the token stored now.
     */
    public void attachView(V mvpView) {
        this.mvpView = mvpView;
        final Activity activity = activityOf(mvpView);
        // These stay as empty strings when there is no activity, for example with a fragment that
        // is not yet attached. RetrofitClient then leaves those headers out.
        String token = "";
        String versionName = "";
        String androidId = "";
        if (activity != null) {
            token = SharedPreferencesUtil.getPrefString(activity, "SpToken", "");
            versionName = VersionUtil.getVerName(activity);
            androidId = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        mRetrofitClient = new RetrofitClient(token, versionName, "1", androidId, new TokenExpiredListener() {
            @Override
            public void onTokenExpired() {
                // The activity is the one captured when attachView ran; when there was none, an
                // expired token triggers no logout.
                if (activity != null) {
                    logOut(activity);
                }
            }
        });
    }

    public void detachView() {
        this.mvpView = null;
        onUnSubscribe();
    }

    /**
     * The observer itself is what goes into the composite, so clearing the composite disposes the
     * observer and stops delivery to it.
     */
    public <T> void addSubscription(Observable<T> observable, BaseObserver<T> observer) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    /**
     * Drops the running requests; later ones still work.
     */
    public void onUnSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Handles both support and platform fragments, returning their current activity. That activity
     * is null before a fragment is attached and after it is detached.
     */
    private static Activity activityOf(Object view) {
        if (view instanceof Activity) {
            return (Activity) view;
        }
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        if (view instanceof android.app.Fragment) {
            return ((android.app.Fragment) view).getActivity();
        }
        return null;
    }

    /**
     * Clears the stored login and hands over to the app's home screen to log out.
     */
    private static void logOut(Activity activity) {
        // The stored login data is wiped before the reflective call, so it stays wiped even if
        // that call fails.
        SharedPreferencesUtil.setPrefString(activity, "SpToken", "");
        SharedPreferencesUtil.setPrefString(activity, "SpUserLoginData", "");
        try {
            // The class name is the app's package name plus a fixed suffix. The code reads that
            // class's static Companion field and invokes logOut(Activity) on it. A missing class,
            // field or method ends in the catch block and is only logged.
            Class<?> home = Class.forName(activity.getPackageName() + ".ui.home.HomeActivity");
            Object companion = home.getField("Companion").get(null);
            companion.getClass().getMethod("logOut", Activity.class).invoke(companion, activity);
        } catch (ReflectiveOperationException e) {
            Log.d(TAG, "logOut: " + e);
        }
    }
}
