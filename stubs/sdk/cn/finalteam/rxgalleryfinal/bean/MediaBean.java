// Stand-in for RxGalleryFinal's picked image (cn.finalteam.rxgalleryfinal.bean.MediaBean).
package cn.finalteam.rxgalleryfinal.bean;

/**
 * Only the original path is kept; the library's MediaBean also carries thumbnail paths and other
 * media details.
 */
public class MediaBean {

    private final String originalPath;

    public MediaBean(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
