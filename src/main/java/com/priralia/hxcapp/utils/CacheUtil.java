/*
 * Wraps one private SharedPreferences file named AndroidDev in static helpers keyed by string, so
 * every caller reads and writes the same store. putString and putBoolean commit synchronously.
 * removeKey and clearAll go through SharedPreferencesCompat, which calls Editor.apply by
 * reflection and falls back to commit when apply cannot be found or its call fails.
 */
package com.priralia.hxcapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences数据存储
 */

public class CacheUtil {


    /**
     * 保存在手机里面的文件名
     */
    private static final String FILE_NAME = "AndroidDev";

    public static void putString(Context context, String key, String object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // commit blocks until the value is written to disk; its boolean result is ignored.
        sp.edit().putString(key, object).commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing key yields "" rather than null, so callers test for emptiness instead of null.
        return sp.getString(key, "");
    }


    /**
     * 存储
     */
    public static void putBoolean(Context context , String key, boolean object) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(key, object).commit();
    }

    /**
     * 获取保存的数据
     */
    public static boolean getBoolean(Context context, final String key,
                                     boolean defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // defValue is returned only when the key is absent; a value stored under it with another
        // type makes getBoolean throw ClassCastException.
        return sharedPreferences.getBoolean(key, defValue);
    }


    /**
     * 移除某个key值已经对应的值
     */
    public static void removeKey(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static void clearAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean containsKey(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Tells a key stored with "" apart from an absent one, which getString cannot do.
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getKeyAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Changes made to the returned map are not saved; use the put and remove methods to change
        // stored values.
        return sp.getAll();
    }


    /**
     * 通过反射调用SharedPreferences.Editor的apply方法
     */
    private static class SharedPreferencesCompat {
        /**
         * Resolved once, when the nested class is first used, so the reflective lookup runs only a
         * single time.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                // getMethod throws NoSuchMethodException where Editor has no apply, and the method
                // then returns null.
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply updates the in-memory values at once and writes to disk in the
                    // background, returning nothing.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when the lookup failed or the reflective call threw; commit then writes
            // synchronously.
            editor.commit();
        }
    }
}
