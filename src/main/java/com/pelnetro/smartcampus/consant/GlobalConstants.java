/*
 * Holds app-wide string constants grouped into nested static classes: link targets under a custom
 * scheme, key names for update data, a broadcast key and a share path. Only ROOT_DIR and
 * APK_DOWNLOAD are computed, once, when the class is first initialized.
 */
package com.pelnetro.smartcampus.consant;

import com.pelnetro.smartcampus.utils.FileUtils;

public class GlobalConstants {

    public static final String DEVICE_VIDEO="";//视频测试状态
    public static final String VISITORS_ID="";//访客用户
    /**
     * FileUtils.getDiskCacheDir() runs once at class initialization, so the directory is fixed for
     * the life of the process. It must stay declared above APK_DOWNLOAD, because Java rejects a
     * forward reference to it in a static initializer.
     */
    public static final String ROOT_DIR=FileUtils.getDiskCacheDir();
    public static final String APK_DOWNLOAD=ROOT_DIR+"/update/";//apk更新下载路径
    public static final String IMAGE_SPLIT="^_^";

    /**
     * 广播
     */
    public static  class BROADCAST{
        public static final String KEY_PAY="KEY_PAY";
    }

    /**
     * 常量，跳转应用的标识
     */
    public static class APP_LINK{
        public static final String SCHEME="zhxy:";
        public static final String RECHARGE="recharge";
        public static final String ONEKEY_OPEN="onekey-open";
        public static final String NOTICE="notice";
        public static final String CLASSROOM_BOOK="classroom-book";
        public static final String WEATHER="weather";
        public static final String DEVICE_MANAGER="device-manager";
        public static final String VISITOR="visitor";

        public static final String NEWS="news";
        public static final String REPAIR_MANAGER="repair-manager";
        public static final String REPAIR_REPORT="repair-report";
        public static final String SMART_CARD="smart-card";
        public static final String CHARGE="charge";
        public static final String ATTENDANCE="attendance";//考勤
        public static final String LIFEPAY="lifepay";

        /**
         * The audit entries are the base path with "?audit=1" appended, so an equals check against
         * CLASSROOM_BOOK or LEAVE_MANAGER will not match them.
         */
        public static final String CLASSROOM_BOOK_AUDIT="classroom-book?audit=1";//一键审核
        public static final String LEAVE_MANAGER="leave-manager";
        public  static final String ADDRESS_BOOK="address-book";
        public static final String LEAVE_MANAGER_SHENHE="leave-manager?audit=1";//一键审核
        public final static String CLASS_SCHEDULE ="class-schedule";//课表
        public final static String ATTENDANCE_STUDENT ="attendance-student";//学生考勤
        public final static String ATTENDANCE_TEACHER ="attendance-teacher";//教师考勤
    }

    /**
     *更新版本的常量
     */
    public static class UPDATE_VERSION {
        /**
         * Each value here equals its own field name; these are key names under which update data
         * is stored or passed, not the data itself.
         */
        public static final String  KEY_DOWNLOAD_VERSION = "KEY_DOWNLOAD_VERSION"; //新版本

        public final static String VERSION = "VERSION";//app版本号

        public static final String APK_URL = "APK_URL"; //apk的下载地址

        public final static String DOWNLOAD_DIR = "DOWNLOAD_DIR"; //apk文件的下载位置
    }

    public static class Protocol{

        /**
         * Ends in "id=", so an id is appended directly: "h5/visitor?id=" + "42" gives
         * "h5/visitor?id=42".
         */
        public static final String SHARE_SERVICE = "h5/visitor?id=";

    }

}
