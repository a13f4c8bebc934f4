package com.zendatro.netlib;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zendatro.netlib.baseUI.BaseActivity;
import com.zendatro.netlib.baseUI.BasePresenter;
import com.zendatro.netlib.util.FixMemLeak;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base screen: sets the layout, creates the presenter, then calls init.
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {

    /**
     * Assigned in onCreate before init runs; it holds whatever createPresenter returned, which may
     * be null, so onDestroy checks it first.
     */
    protected P mPresenter;

    /**
     * Created by the first showProgressDialog call and reused by every later call, so the message
     * set last is the one shown.
     */
    private ProgressDialog progressDialog;

    /**
     * Created by the first addSubscription and disposed in onDestroy; a CompositeDisposable that
     * is already disposed disposes anything added to it afterwards at once.
     */
    private CompositeDisposable mCompositeDisposable;

    protected abstract P createPresenter();

    protected abstract int getActivityViewId();

    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityViewId());
        // Stores the same value that super.onCreate already put in mActivity.
        mActivity = this;
        // The presenter is created before init so that init can use it; nothing here calls
        // attachView, so subclasses must do that themselves.
        mPresenter = createPresenter();
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mCompositeDisposable != null) {
            // Uses dispose rather than clear, so this composite is finished for good once the
            // screen is destroyed.
            mCompositeDisposable.dispose();
        }
        dismissProgressDialog();
        FixMemLeak.fixLeak(this);
    }

    /** The view of this screen with the given id. */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result, not inside this method.
        return (T) findViewById(id);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public ProgressDialog showProgressDialog() {
        return showProgressDialog("请稍后...");
    }

    public ProgressDialog showProgressDialog(CharSequence message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Set as not cancelable, so the back key cannot close it; only dismissProgressDialog
            // or onDestroy can.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was ever created or the dialog is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissKeybroad(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Asks whether to leave with this message; yes finishes the screen.
     */
    public void showBackAlertDialog(String message) {
        // A null listener on the negative button only closes the dialog and leaves the screen
        // open.
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton("是", (dialog, which) -> finish())
                .setNegativeButton("否", null).show();
    }

    public void addSubscription(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Dark status-bar icons over a light status bar.
     */
    public void setDarkMode() {
        // The light-status-bar flag exists only from API 23 (M), so older devices skip this step.
        // OR-ing the flag in keeps the other system UI flags already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
