/*
 * Thin wrapper over a private SharedPreferences file, opened by name through the application
 * context. It offers put and get for booleans and strings, plus a way to keep a Java-serialized
 * object. saveObj2SP and getObjFromSP are a matched pair: the object is written with
 * ObjectOutputStream, Base64-encoded and stored as a string under the key, and then read back by
 * the reverse steps.
 */
package com.pelnetro.smartcampus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 存取，对象以序列化形式保存，应用重启后仍可读出
 */
public class SPUtils {
    private static final String DEFAULT_NAME = "SP_UTILS";

    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static SPUtils getInstance(String name) {
        // Each call makes a new wrapper. Wrappers opened with the same name read and write the
        // same preference file.
        return new SPUtils(name);
    }

    public void put(String key, boolean value) {
        // apply() writes to disk in the background, but the new value is readable right away.
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false, so it cannot be told apart from a stored false.
        return sp.getBoolean(key, false);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, the same as a stored empty string.
        return sp.getString(key, "");
    }

    /**
     * 保存对象（须可序列化），null 时删除
     */
    public void saveObj2SP(String key, Object obj) {
        if (obj == null) {
            sp.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The object and everything it references must be Serializable. Otherwise writeObject
            // throws an IOException, which is rethrown below as IllegalArgumentException.
            out.writeObject(obj);
            out.close();
            sp.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 读取对象，没有时返回 null
     */
    public Object getObjFromSP(String key) {
        // The null default tells a missing key apart from a stored value.
        String str = sp.getString(key, null);
        if (str == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Bytes that no longer match a class, or name a class that cannot be found, read as
            // null, the same as a missing key.
            return null;
        }
    }
}
