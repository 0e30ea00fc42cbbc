// Stand-in for the face SDK's entry point (an external host, not served by any registry), written from the app's calls.
package com.cyretor.faceplatform.idl.face.platform;

import android.content.Context;

/** Holds the face SDK config; no face engine is behind it. */
public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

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
}
