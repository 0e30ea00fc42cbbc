// Stand-in for the face SDK's entry point (an external host, not served by any registry), written from the app's calls.
package com.cyretor.faceplatform.idl.face.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Holds the face SDK config and runs a face check. No camera or face engine is behind it: a check that
 * was started ends when the device hands a picture to onCameraPicture, which goes to the check as a
 * Base64 JPEG.
 */
public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    /** Receives the face picture of a check. */
    public interface OnFaceDetectListener {
        void onFaceDetected(String base64Image);
    }

    private FaceConfig faceConfig = new FaceConfig();
    private OnFaceDetectListener detectListener;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /** No licence is checked: there is no engine to unlock. */
    public void initialize(Context context, String licenseId, String licenseFileName) {
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    /** Starts a check; its picture goes to the listener once. */
    public void startDetect(OnFaceDetectListener listener) {
        detectListener = listener;
    }

    public void stopDetect() {
        detectListener = null;
    }

    /** A camera picture: ends the running check with it; without a running check it is dropped. */
    public void onCameraPicture(Bitmap picture) {
        OnFaceDetectListener listener = detectListener;
        if (listener == null) {
            return;
        }
        detectListener = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        listener.onFaceDetected(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
    }
}
