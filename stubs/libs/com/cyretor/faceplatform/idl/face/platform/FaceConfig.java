// Stand-in for the face SDK's config class (an external host, not served by any registry), written from the app's calls.
package com.cyretor.faceplatform.idl.face.platform;

/** Settings of the face SDK: only whether it plays voice prompts. */
public class FaceConfig {
    private boolean sound = true;

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }
}
