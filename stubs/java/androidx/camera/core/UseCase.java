// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves.
package androidx.camera.core;

/** A use case bound to the camera: a preview or an image analysis. */
public abstract class UseCase {
}
