/*
 * Groups third-party settings: Umeng keys and channel, and WeChat app credentials.
 */
package com.pelnetro.smartcampus.consant;

public class PlatformConfig {

    public static final class UMENG
    {
        /**
         * 友盟 APP_KEY
         */
        public static final String APP_KEY="YOUR_UMENG_APP_KEY";

        /**
         * 友盟 SECRET
         */
        public static final String SECRET="YOUR_UMENG_SECRET";

        /**
         * 友盟 CHANNEL_ID
         */
        public static final String CHANNEL_ID="com.pelnetro.smartcampus";
    }

    /**
     * Unlike the UMENG fields, these are static but not final, so code can reassign them at run
     * time and callers read the current value rather than an inlined constant.
     */
    public static final class WEXIN
    {
        /**
         * 微信 appid
         */
        public static String APP_ID="YOUR_WECHAT_APP_ID";

        /**
         * 微信 app_secret
         */
        public static String APP_SECRET="YOUR_WECHAT_APP_SECRET";

    }


}
