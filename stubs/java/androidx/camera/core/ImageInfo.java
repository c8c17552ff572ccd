// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves.
package androidx.camera.core;

/** What is known of a captured frame. */
public interface ImageInfo {
    int getRotationDegrees();
}
