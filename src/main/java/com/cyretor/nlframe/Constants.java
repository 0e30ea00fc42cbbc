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

    /** Extras of the water and electricity screens: balances (double), account numbers and the account type ("1" water, "2" electricity). */
    public static final String eleBalance = "eleBalance";
    public static final String eleAccount = "eleAccount";
    public static final String watrBalance = "watrBalance";
    public static final String waterAccount = "waterAccount";
    public static final String accountType = "accountType";
    /** Extras of the wallet payment: the amount as typed and the order to pay. */
    public static final String walletPayAmount = "walletPayAmount";
    public static final String walletPayOrderId = "walletPayOrderId";

    private Constants() {
    }
}
