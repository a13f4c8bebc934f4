// Stand-in for RxGalleryFinal's thumbnail loader choice (cn.finalteam.rxgalleryfinal.imageloader).
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    PICASSO
}
