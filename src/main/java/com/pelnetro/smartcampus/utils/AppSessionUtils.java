/*
 * Keeps the signed-in session and a few app-wide flags in shared-preference storage through
 * SPUtils. Login and user records are saved as objects in the APP_SESSION store, while the start
 * flag and file URL go to the default store. Callers reach it through the single getInstance
 * object, and init must run first so getFileUrl has a context to hand on.
 */
package com.pelnetro.smartcampus.utils;

import android.content.Context;
import android.os.Environment;

import com.pelnetro.smartcampus.entity.result.LoginResult;
import com.pelnetro.smartcampus.entity.result.UserResult;
import com.pelnetro.smartcampus.http.FileUploadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * description ：用户的登录信息，登录的时候记录下用户信息，当登录信息过期或注销登录的时候，应该清空所有缓存数据
 */
public class AppSessionUtils {
    private static Context mContext;
    public static final String HAS_START = "HAS_START";
    public static final String LOGIN_INFO = "LOGIN_INFO";
    public static final String USER_INFO = "USER_INFO";
    public static final String APP_SESSION = "APP_SESSION";
    public static final String FILE_URL = "OSS_URL";

    /**
     * Built once when the class loads, from the external storage root; DOWN_APK_DIR is a folder
     * inside it.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "longyan";
    public static final String DOWN_APK_DIR = ROOT_DIR + File.separator + "nlinksApk";

    private static final AppSessionUtils APP_SESSION_UTILS = new AppSessionUtils();

    /**
     * Written by CommonUtils.linkJump: 0 for the plain classroom-book link, 1 for the audit=1
     * link.
     */
    public static int bookingAudit=0;

    private AppSessionUtils() {
    }

    public static void init(Context context) {
        mContext = context;
    }

    public static AppSessionUtils getInstance() {
        return APP_SESSION_UTILS;
    }

    List<Integer> list = new ArrayList<>();

    /**
     * true已启动,false未启动
     */
    public void setHasStart() {
        // Only ever stores true; nothing here sets the flag back to false.
        SPUtils.getInstance().put(HAS_START, true);
    }

    public Boolean getHasStart() {
        return SPUtils.getInstance().getBoolean(HAS_START);
    }

    public void setLoginInfo(LoginResult loginInfo){
        SPUtils.getInstance(APP_SESSION).saveObj2SP(LOGIN_INFO,loginInfo);
    }
    public LoginResult getLoginInfo(){
        return (LoginResult) SPUtils.getInstance(APP_SESSION).getObjFromSP(LOGIN_INFO);
    }

    public void setUserInfo(UserResult userResult)
    {
        SPUtils.getInstance(APP_SESSION).saveObj2SP(USER_INFO,userResult);
    }
    public UserResult getUserInfo()
    {
        return (UserResult) SPUtils.getInstance(APP_SESSION).getObjFromSP(USER_INFO);
    }

    public String getToken(){
        LoginResult loginInfo = getLoginInfo();
        // Null when no login record is stored, so callers must handle a missing token.
        return loginInfo == null ? null : loginInfo.getToken();
    }

    public void setFileUrl(String url)
    {
        SPUtils.getInstance().put(FILE_URL,url);
    }
    public String getFileUrl()
    {
        String str=SPUtils.getInstance().getString(FILE_URL);
        // When the stored value is empty, a FileUploadHelper is set up with the context from init,
        // but this call still returns the empty string.
        if("".equals(str))
        {
            FileUploadHelper helper=new FileUploadHelper();
            helper.init(mContext);
        }
        return str;
    }

    public void cleanSession(){
        // Clears only the login record; user info, the start flag and the file URL stay in
        // storage.
        setLoginInfo(null);
    }
}
