// Stand-in for StfalconImageViewer (com.stfalcon.imageviewer.StfalconImageViewer), which no
// registry serves. A plain full-screen dialog shows the first image through the loader on the
// chosen background; a tap or back closes it. Zoom, swipe gestures and the opening transition of
// the original are not rebuilt: those options are accepted and have no effect.
package com.stfalcon.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.stfalcon.imageviewer.loader.ImageLoader;

import java.util.List;

/**
 * The constructor builds the dialog and its one ImageView and calls the loader right away, so
 * loading happens at build(), before show(). show() and dismiss() only open and close that dialog,
 * and an empty image list leaves the view blank.
 */
public class StfalconImageViewer<T> {
    private final Dialog dialog;

    private StfalconImageViewer(Builder<T> builder) {
        dialog = new Dialog(builder.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(builder.context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (builder.backgroundColorRes != 0) {
            imageView.setBackgroundColor(builder.context.getResources().getColor(builder.backgroundColorRes, null));
        }
        if (!builder.images.isEmpty()) builder.imageLoader.loadImage(imageView, builder.images.get(0));
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> images;
        private final ImageLoader<T> imageLoader;
        private int backgroundColorRes;

        public Builder(Context context, List<T> images, ImageLoader<T> imageLoader) {
            this.context = context;
            this.images = images;
            this.imageLoader = imageLoader;
        }

        public Builder<T> withTransitionFrom(ImageView imageView) {
            return this;
        }

        public Builder<T> withBackgroundColorResource(int colorRes) {
            backgroundColorRes = colorRes;
            return this;
        }

        public Builder<T> allowSwipeToDismiss(boolean allow) {
            return this;
        }

        public Builder<T> allowZooming(boolean allow) {
            return this;
        }

        public StfalconImageViewer<T> build() {
            return new StfalconImageViewer<>(this);
        }

        public StfalconImageViewer<T> show() {
            StfalconImageViewer<T> viewer = build();
            viewer.show();
            return viewer;
        }
    }
}
