/*
 * Wraps one named, private SharedPreferences file. Values are written through a single Editor
 * created in the constructor and committed after each change. put and getSharedPreference choose
 * the typed accessor from the runtime type of a value. Any other Serializable object is stored as
 * a Base64 string of its Java serialization and turned back into an object on read.
 */
package com.welvavia.yilanclient.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

public class SharedPreferencesHelper {

    private SharedPreferences sharedPreferences;
    /**
     * One Editor is reused by put, remove and clear, and each call commits straight away.
     */
    private SharedPreferences.Editor editor;

    public SharedPreferencesHelper(Context context, String name) {
        this.sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
    }

    public void put(String key, Object value) {
        // Boxed primitives and String are themselves Serializable, so they must be tested first;
        // otherwise they would be stored as serialized strings.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Serializable) {
            editor.putString(key, convertFromSeriablizable((Serializable) value));
        } else {
            // Objects that are not Serializable are kept only as their toString text and cannot be
            // rebuilt on read.
            editor.putString(key, value.toString());
        }
        // commit writes synchronously; its boolean result is discarded.
        editor.commit();
    }

    /**
     * object only selects the type, and defaultValue must be of that same type. For example,
     * ("count", 0, 0) returns an Integer and ("u", null, someSerializable) returns the
     * deserialized object.
     */
    public Object getSharedPreference(String key, Object defaultValue, Object object) {
        if (object instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (object instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (object instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (object instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (object instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else if (object instanceof Serializable) {
            // If the key is missing, defaultValue is decoded as though it were stored Base64; a
            // null default or any decoding failure makes the result null.
            return convertToSerializable(sharedPreferences.getString(key, (String) defaultValue));
        } else {
            // This branch ignores defaultValue and returns null when the key is absent.
            return sharedPreferences.getString(key, null);
        }
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

    public Boolean contain(String key) {
        return sharedPreferences.contains(key);
    }

    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    /**
     * The returned string is Base64 of the object's Java serialization. On any exception it
     * returns null, and put then passes null to putString, which Android treats as removing the
     * key.
     */
    private String convertFromSeriablizable(Serializable obj) {
        String serStr = null;
        try {
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(obj);
            // 将字节流编码成base64的字符串
            byte[] bytes = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
            // Base64 output is ASCII, so decoding with the platform default charset keeps it
            // intact.
            serStr = new String(bytes);
        } catch (Exception e) {
            return null;
        }
        return serStr;
    }

    private Serializable convertToSerializable(String serStr) {
        Serializable re;
        try {
            // A null serStr throws here, and the catch turns that into a null result.
            byte[] bytes = Base64.decode(serStr.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            re = (Serializable) ois.readObject();
        } catch (Exception e) {
            return null;
        }
        return re;
    }

}
