// Stand-in for U-Share's SHARE_MEDIA enum (not served by any registry), written from the app's calls.
package com.umeng.socialize.bean;

/** Share targets the app names. */
public enum SHARE_MEDIA {
    WEIXIN
}
