/*
 * Lets the user gather product photos in a horizontal list and shows it. The user can pick up to
 * 60 images from the gallery or add a single file path, and can open a sample picture. initData
 * must run before any method that uses the adapter: it creates the adapter and sets read-only
 * mode. Read-only mode hides the upload and sample buttons and greys the label. getData returns
 * the adapter's current list for the caller to submit.
 */
package com.wellalor.zgbmapp.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.ui.other.BigImageActivity;
import com.wellalor.zgbmapp.ui.other.PhotoTakenAdapter;

import java.util.List;

public class PhotoTakenView extends LinearLayout {
    private static final String TAG = "PhotoTakenView";
    /**
     * The cast throws ClassCastException unless the view is inflated with an Activity context,
     * which the gallery and dialog calls need.
     */
    private Activity mActivity;
    private RecyclerView rvPhotos;
    /**
     * Null until initData runs; the gallery callback, onGetPhoto, addData, reset and getData all
     * use it without a check.
     */
    private PhotoTakenAdapter mPhotoTakenAdapter;
    private ImageView ivHelpNoticeForPhotoTaken;
    private TextView tvLabel, tvRequired;
    /**
     * Read by changeTextColor; it changes only through the two-argument initData.
     */
    private boolean mIsOnlyRead = false;


    public PhotoTakenView(Context context) {
        super(context);
        init();
    }

    public PhotoTakenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mActivity = (Activity) getContext();

        inflate(getContext(), R.layout.layout_photos_taken, this);
        tvLabel = (TextView) findViewById(R.id.tvLabel);
        tvRequired = (TextView) findViewById(R.id.tvRequired);
        rvPhotos = (RecyclerView) findViewById(R.id.rvPhotos);
        // The third argument reverses the layout, so items are laid out from the right end of the
        // row.
        rvPhotos.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));

        ivHelpNoticeForPhotoTaken = (ImageView) findViewById(R.id.ivHelpNoticeForPhotoTaken);
        findViewById(R.id.tvUploadPhoto).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a multi-select gallery capped at 60 images, loaded with Picasso; the
                // chosen items come back through the subscribed event.
                RxGalleryFinal
                        .with(mActivity)
                        .image()
                        .multiple()
                        .maxSize(60)
                        .imageLoader(ImageLoaderType.PICASSO)
                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                            @Override
                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                List<MediaBean> mediaBeanList = imageMultipleResultEvent.getResult();
                                // Cancelled or empty selections return early, so the adapter is
                                // left untouched.
                                if (mediaBeanList == null || mediaBeanList.isEmpty()) {
                                    return;
                                }
                                mPhotoTakenAdapter.addData(mediaBeanList);
                            }
                        })
                        .openGallery();
            }
        });
        findViewById(R.id.tvSampleCheck).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes a drawable resource id, not a path, under the "ImageDrawable" key for the
                // full-screen viewer.
                Intent intent=new Intent(getContext(), BigImageActivity.class);
                intent.putExtra("ImageDrawable",R.mipmap.icon_product_example);
                getContext().startActivity(intent);
            }
        });
    }


    /**
     * Reads the path from the static RxGalleryFinalApi.fileImagePath at call time and appends it
     * as one entry to the adapter.
     */
    public void onGetPhoto() {
        String photoPath = RxGalleryFinalApi.fileImagePath.getAbsolutePath();
        Log.d(TAG, "---onGetPhoto----photoPath----" + photoPath);

        mPhotoTakenAdapter.addData(photoPath);

    }

    /**
     * Replaces any earlier adapter, dropping its photos. It keeps the current read-only flag and
     * does not change button visibility.
     */
    public PhotoTakenView initData(List<String> dataList) {
        mPhotoTakenAdapter = new PhotoTakenAdapter(mActivity, dataList);
        rvPhotos.setAdapter(mPhotoTakenAdapter);
        changeTextColor();
        return this;
    }

    public PhotoTakenView initData(List<String> dataList, boolean onlyRead) {
        this.mIsOnlyRead = onlyRead;
        mPhotoTakenAdapter = new PhotoTakenAdapter(mActivity, dataList);
        mPhotoTakenAdapter.setOnlyRead(onlyRead);
        rvPhotos.setAdapter(mPhotoTakenAdapter);
        // The two buttons flip together: read-only hides both upload and sample, while editable
        // shows both.
        findViewById(R.id.tvUploadPhoto).setVisibility(onlyRead ? GONE : VISIBLE);
        findViewById(R.id.tvSampleCheck).setVisibility(!onlyRead ? VISIBLE : GONE);
        changeTextColor();
        return this;
    }

    private void changeTextColor() {
        // Grey #999999 marks read-only and dark #333333 marks editable. Both initData versions
        // call this after the adapter is set, so it resets any colour set earlier by
        // setLabeTextColor.
        tvLabel.setTextColor(Color.parseColor(mIsOnlyRead ? "#999999" : "#333333"));

    }

    public void setLabeTextColor(int color) {
        tvLabel.setTextColor(color);
    }


    public PhotoTakenView addData(List<String> dataList) {
        mPhotoTakenAdapter.addDatas(dataList);
        return this;
    }

    public void setRequired(boolean required) {
        if (required) {
            tvRequired.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so the label does not shift
            // when the required state toggles.
            tvRequired.setVisibility(INVISIBLE);

        }
    }

    public void setTipText(final String tipText) {
        // A null or empty tip leaves the help icon's visibility and click handling as they were.
        if (!TextUtils.isEmpty(tipText)) {
            ivHelpNoticeForPhotoTaken.setVisibility(VISIBLE);
            findViewById(R.id.ivHelpNoticeForPhotoTaken)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tip text is captured by the listener, so a later call with new
                            // text installs a new listener that shows the new text.
                            new AlertDialog.Builder(mActivity)
                                    .setMessage(tipText)
                                    .show();
                        }
                    });
        }
    }


    public PhotoTakenView reset() {
        mPhotoTakenAdapter.resetData();
        return this;
    }

    /**
     * Returns whatever the adapter holds; it throws NullPointerException if initData was never
     * called.
     */
    public List<String> getData() {
        return mPhotoTakenAdapter.getData();
    }
}
