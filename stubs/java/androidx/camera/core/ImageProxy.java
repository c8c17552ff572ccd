// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves.
package androidx.camera.core;

import android.media.Image;

/** A camera frame handed to an analyzer, which closes it when done. */
public interface ImageProxy extends AutoCloseable {
    Image getImage();

    ImageInfo getImageInfo();

    @Override
    void close();
}
