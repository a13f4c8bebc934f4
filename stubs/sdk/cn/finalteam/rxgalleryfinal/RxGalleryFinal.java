// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), an image picker: it picks through the
// system picker (a headless framework fragment on the caller's activity, which hears the answer
// whether or not the activity forwards its results), copies each picked image to a file in the app's
// cache and posts the result event to the subscriber.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import io.reactivex.Observable;

public class RxGalleryFinal {

    private final Context mContext;
    private boolean mMultiple;
    private int mMaxSize = Integer.MAX_VALUE;
    private RxBusResultDisposable<?> mSubscriber;

    private RxGalleryFinal(Context context) {
        mContext = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal radio() {
        mMultiple = false;
        return this;
    }

    public RxGalleryFinal multiple() {
        mMultiple = true;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        mMaxSize = maxSize;
        return this;
    }

    /** The system picker draws its own thumbnails, so the loader changes nothing. */
    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<?> subscriber) {
        mSubscriber = subscriber;
        return this;
    }

    public void openGallery() {
        if (!(mContext instanceof Activity)) {
            Log.e("RxGalleryFinal", "the gallery opens from an activity only");
            return;
        }
        PickFragment fragment = new PickFragment();
        fragment.mRequest = this;
        ((Activity) mContext).getFragmentManager().beginTransaction()
                .add(fragment, "rxgalleryfinal").commitAllowingStateLoss();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void deliver(List<MediaBean> picked) {
        if (mSubscriber == null || picked.isEmpty()) {
            return;
        }
        // maxSize only trims the picked list here, after the system picker returns.
        // RxGalleryFinal's own gallery screen stops the user from selecting more than maxSize.
        Object event = mMultiple
                ? new ImageMultipleResultEvent(picked.subList(0, Math.min(picked.size(), mMaxSize)))
                : new ImageRadioResultEvent(picked.get(0));
        Observable.just(event).subscribe((RxBusResultDisposable) mSubscriber);
    }

    /** Starts the system picker and hands its answer back; it leaves once answered. */
    public static class PickFragment extends Fragment {

        RxGalleryFinal mRequest;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mRequest != null) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                        .setType("image/*")
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mRequest.mMultiple);
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            List<MediaBean> picked = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                for (Uri uri : uris) {
                    String path = toFile(uri);
                    if (path != null) {
                        picked.add(new MediaBean(path));
                    }
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (mRequest != null) {
                mRequest.deliver(picked);
            }
        }

        /** A local path for the picked image: file URIs as they are, others copied to the cache. */
        private String toFile(Uri uri) {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            Context context = getContext();
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "gallery");
            dir.mkdirs();
            File file = new File(dir, System.nanoTime() + "." + (extension != null ? extension : "jpg"));
            try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return file.getAbsolutePath();
            } catch (Exception e) {
                Log.e("RxGalleryFinal", "cannot read " + uri, e);
                return null;
            }
        }
    }
}
