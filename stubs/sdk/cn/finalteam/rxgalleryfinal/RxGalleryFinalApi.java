// Stand-in for RxGalleryFinal's helper API (cn.finalteam.rxgalleryfinal.RxGalleryFinalApi): the
// file a camera capture is written to; nothing here takes photos, so it stays unset.
package cn.finalteam.rxgalleryfinal;

import java.io.File;

public class RxGalleryFinalApi {

    public static File fileImagePath;
}
