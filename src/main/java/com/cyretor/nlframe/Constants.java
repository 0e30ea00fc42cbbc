package com.cyretor.nlframe;

import android.os.Environment;

import java.io.File;

/**
 * Keys and paths shared by the framework and the app.
 */
public final class Constants {
    /** Preference key of the push device token. */
    public static final String KEY_CLIENT_ID = "KEY_CLIENT_ID";

    /**
     * Folder where compressed copies of picked images are saved: "image" inside the app's own
     * external cache folder, which the app may write without a storage permission.
     */
    public static final String IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Android" + File.separator + "data" + File.separator
            + "com.pelnetro.smartcampus" + File.separator + "cache" + File.separator + "image";

    /** Int extra: 1 opens a screen with its audit entry, 0 without. */
    public static final String AUDIT = "AUDIT";

    /** String extra: the classroom booking so far, as BookingParams JSON. */
    public static final String BookingParams = "BookingParams";

    private Constants() {
    }
}
