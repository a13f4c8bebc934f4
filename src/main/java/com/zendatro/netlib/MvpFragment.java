/*
 * Base page for a presenter-backed Fragment. onCreateView inflates getFragmentViewId, and
 * onViewCreated creates the presenter, calls init, marks the view as created and then tries to
 * fetch. Fetching depends on three flags that onViewCreated, setUserVisibleHint and onDestroyView
 * update. As a result, fetchData runs when the page is both visible and has a view, whichever of
 * the two happens last. onDestroyView resets only the view flag and the dialog; the presenter and
 * the subscriptions last until onDestroy.
 */
package com.zendatro.netlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zendatro.netlib.baseUI.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base page: inflates the layout, creates the presenter, calls init, and calls fetchData once the
 * page is both visible and created (lazily, for pages in a ViewPager).
 */
public abstract class MvpFragment<P extends BasePresenter> extends Fragment {

    protected P mPresenter;

    protected Activity mActivity;

    /**
     * Starts as true, so a page that never gets setUserVisibleHint, such as one outside a pager,
     * fetches as soon as its view exists.
     */
    protected boolean isVisibleToUser = true;

    protected boolean isViewInitiated;

    /**
     * Nothing in this class sets this flag. While it stays false, every call that finds the page
     * visible and created calls fetchData again.
     */
    protected boolean isDataInitiated;

    private ProgressDialog progressDialog;

    private CompositeDisposable mCompositeDisposable;

    protected abstract P createPresenter();

    protected abstract int getFragmentViewId();

    protected abstract void init(Bundle savedInstanceState);

    public abstract void fetchData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getFragmentViewId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        // The presenter survives when the view is rebuilt, because it is only created while it is
        // null. If getActivity is null at this point, the presenter stays null and init runs
        // without one.
        if (mPresenter == null && getActivity() != null) {
            mPresenter = createPresenter();
        }
        init(savedInstanceState);
        // The flag is set after init, so prepareFetchData can never call fetchData before init has
        // run.
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // A pager may call this before the view exists. In that case isViewInitiated is false, and
        // the fetch waits for onViewCreated.
        prepareFetchData();
    }

    private void prepareFetchData() {
        if (isVisibleToUser && isViewInitiated && !isDataInitiated) {
            fetchData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is rebuilt, onViewCreated sets the flag again and fetches again if the
        // page is visible.
        isViewInitiated = false;
        dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    public void showToast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public ProgressDialog showProgressDialog(String message) {
        if (progressDialog == null) {
            // The dialog is bound to the activity that is current the first time it is shown, and
            // that same dialog is reused later.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissKeybroad(View view) {
        // Returns early when the page is detached or no view is given, since there is then no
        // window token to hide the keyboard from.
        if (getActivity() == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void addSubscription(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }
}
