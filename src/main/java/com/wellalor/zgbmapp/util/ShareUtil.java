/*
 * Both share methods go through localImage, which resolves the url to a local File and passes it
 * to a Consumer on the main thread. That Consumer builds the WeChat or QQ request. Urls starting
 * with "http" are downloaded through the backend download service on an io thread. Other strings
 * are taken as a path or file uri without any download. A failed download or write shows a single
 * toast, and no share request is sent.
 */
package com.wellalor.zgbmapp.util;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.zendatro.netlib.baseUI.BaseActivity;
import com.zendatro.netlib.net.DownloadApiService;
import com.zendatro.netlib.net.RetrofitClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Shares a code image to a WeChat chat or to QQ. The image (a url of the backend, or a local
 * path) is first fetched into the app folder, since both apps take a local file.
 */
public class ShareUtil {

    /** WeChat's chat scene (0 friends, 1 moments, 2 favourites). */
    private static final int SCENE_SESSION = 0;

    public static void ShareImageWX(String url, final Activity activity, final IWXAPI api) {
        // The WeChat check comes before localImage, so nothing is downloaded when WeChat is not
        // installed.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "请安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        localImage(url, activity, new Consumer<File>() {
            @Override
            public void accept(File file) {
                WXImageObject imageObject = new WXImageObject();
                // The image goes to WeChat by its absolute path, not as bytes loaded into the
                // message.
                imageObject.imagePath = file.getAbsolutePath();
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is "img" followed by the current millis, which makes each
                // request's id differ from the previous one.
                req.transaction = "img" + System.currentTimeMillis();
                req.message = msg;
                req.scene = SCENE_SESSION;
                api.sendReq(req);
            }
        });
    }

    public static void shareImageQQ(String url, final Activity activity, final Tencent tencent, final IUiListener listener) {
        localImage(url, activity, new Consumer<File>() {
            @Override
            public void accept(File file) {
                Bundle params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, file.getAbsolutePath());
                // QQ reports the share's outcome to the caller's listener.
                tencent.shareToQQ(activity, params, listener);
            }
        });
    }

    /** Hands the image's local file to onFile on the main thread; a toast when it cannot be had. */
    private static void localImage(final String url, final Activity activity, Consumer<File> onFile) {
        // A null or empty url stops here, before any thread or network work.
        if (url == null || url.isEmpty()) {
            Toast.makeText(activity, "暂无可分享的图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Observable<File> file;
        if (!url.startsWith("http")) {
            file = Observable.just(new File(Uri.parse(url).getPath()));
        } else {
            final File dest = new File(BaseActivity.getAppFileFolderPath() + "share" + File.separator + PhotoUtil.getUrlFileName(url));
            file = new RetrofitClient().createAPIService(DownloadApiService.class)
                    .executeDownload("0", url)
                    .map(new Function<ResponseBody, File>() {
                        @Override
                        public File apply(ResponseBody body) throws Exception {
                            // The folder is made inside map, so it is created on the io thread
                            // just before the write.
                            dest.getParentFile().mkdirs();
                            // try-with-resources closes both the body stream and the file even
                            // when the copy throws. The exception then reaches the error consumer
                            // below.
                            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(dest)) {
                                byte[] buffer = new byte[8192];
                                int n;
                                while ((n = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, n);
                                }
                            }
                            return dest;
                        }
                    });
        }
        // subscribeOn(io) runs the download and the file write off the main thread. observeOn
        // hands the File to onFile on the main thread, where the toasts and SDK calls are made.
        file.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onFile, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors from any step end here with a single toast.
                        Toast.makeText(activity, "图片获取失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
