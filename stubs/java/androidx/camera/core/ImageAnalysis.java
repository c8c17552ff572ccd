// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves.
package androidx.camera.core;

import java.util.concurrent.Executor;

/** The image-analysis use case: each camera frame goes to the analyzer on its executor. */
public final class ImageAnalysis extends UseCase {

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        executor = null;
        analyzer = null;
    }

    /** Hands a frame to the analyzer, as the camera does for each frame it captures. */
    public void deliver(ImageProxy image) {
        if (analyzer == null) {
            image.close();
            return;
        }
        Analyzer target = analyzer;
        executor.execute(() -> target.analyze(image));
    }

    public static final class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
