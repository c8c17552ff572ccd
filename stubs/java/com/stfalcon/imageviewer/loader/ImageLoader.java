// Stand-in for StfalconImageViewer's image loader (com.stfalcon.imageviewer.loader.ImageLoader),
// which no registry serves: puts one image into the viewer's ImageView.
package com.stfalcon.imageviewer.loader;

import android.widget.ImageView;

public interface ImageLoader<T> {

    void loadImage(ImageView imageView, T image);
}
