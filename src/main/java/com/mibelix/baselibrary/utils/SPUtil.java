/*
 * Wraps one private preferences file, named by NAME, behind static getters and setters. init must
 * run before any other call, since sp() reads the stored context. Keeping the application context
 * rather than an activity holds no screen alive. Writes go through apply, which updates memory at
 * once and writes to disk in the background.
 */
package com.mibelix.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Values kept in the app's SharedPreferences. init is called once with the application.
 * Objects are stored as Base64 of their Java serialization.
 */
public class SPUtil {

    private static final String NAME = "sp_config";
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static SharedPreferences sp() {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored text, or "" when there is none
     */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void saveString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        // A missing int reads as 0, the same as a stored 0.
        return sp().getInt(key, 0);
    }

    public static void saveInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * Stores a Serializable object; null removes the key.
     */
    public static void saveObjectToShare(String key, Object object) {
        if (object == null) {
            // Removing the key rather than storing anything lets getObjectFromShare take its
            // no-value path and return null.
            sp().edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // An object that is not Serializable fails here with NotSerializableException, an
            // IOException, and comes out as an IllegalArgumentException naming the key.
            oos.writeObject(object);
            oos.close();
            // NO_WRAP keeps the text on one line, and getObjectFromShare decodes with the same
            // flag.
            sp().edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot store " + key, e);
        }
    }

    /**
     * @return the stored object, or null when there is none or it cannot be read back
     */
    public static Object getObjectFromShare(String key) {
        String text = sp().getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            // Unreadable bytes, or a class that is gone or no longer matches the stored form, give
            // null instead of an exception.
            return null;
        }
    }
}
