package com.cyretor.nlframe;

import android.os.Environment;

import java.io.File;

/**
 * Keys and paths shared by the framework and the app.
 */
public final class Constants {
    /** Preference key of the push device token. */
    public static final String KEY_CLIENT_ID = "KEY_CLIENT_ID";
    // 优惠券（json）
    public static final String MY_COUPON_BEAN = "MY_COUPON_BEAN";
    // 车辆（json）
    public static final String MY_EBIKE_BEAN = "MY_EBIKE_BEAN";
    // 钱包支付：金额、订单id
    public static final String walletPayAmount = "walletPayAmount";
    public static final String walletPayOrderId = "walletPayOrderId";

    /** Int extra of the leave hub: 1 shows the audit entry. */
    public static final String AUDIT = "AUDIT";
    /** String extra: a leave record as JSON. */
    public static final String LeaveData = "LeaveData";
    /** String extra of the leave detail: "0" shows pass and reject, "1" hides them. */
    public static final String LeaveAudit = "LeaveAudit";

    /**
     * Folder where compressed copies of picked images are saved: "image" inside the app's own
     * external cache folder, which the app may write without a storage permission.
     */
    public static final String IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Android" + File.separator + "data" + File.separator
            + "com.pelnetro.smartcampus" + File.separator + "cache" + File.separator + "image";

    /** String extra: the classroom booking so far, as BookingParams JSON. */
    public static final String BookingParams = "BookingParams";
    /** Extras of the water and electricity screens: balances (double), account numbers and the account type ("1" water, "2" electricity). */
    public static final String eleBalance = "eleBalance";
    public static final String eleAccount = "eleAccount";
    public static final String watrBalance = "watrBalance";
    public static final String waterAccount = "waterAccount";
    public static final String accountType = "accountType";

    private Constants() {
    }
}
