/*
 * Wraps SharedPreferences and caches one instance per file name, so repeated open calls share the
 * same object. open maps a null, empty or whitespace-only name to a default name and builds the
 * instance with double-checked locking on the class. getInstance always goes through that default
 * name. Typed getters pass a default through to the preferences file, and each write opens a fresh
 * editor for a single change.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.minevo.wmpos.WmAceKG;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 包装一层SharedPreferences,按名称缓存实例。
 * 不带isCommit参数的写方法都是异步提交(apply),带isCommit参数的方法由isCommit决定同步(commit)还是异步(apply)提交。
 */
@SuppressLint("ApplySharedPref")
public class PrefsStore {
    /**
     * Keyed by file name only. The first caller's context and mode win, and a later open with a
     * different mode gets the cached instance unchanged.
     */
    public final static Map<String, PrefsStore> instances = new ConcurrentHashMap<>();
    public SharedPreferences prefs;
    public Context context;

    // 使用应用的 context
    public PrefsStore(String spName) {
        // The public constructors bypass the cache, so more than one wrapper can exist for a name.
        // The platform returns one preferences object per name within a process, so their data
        // stays shared.
        context = WmAceKG.getApp();
        prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public PrefsStore(Context context, String spName, int mode) {
        this.context = context;
        prefs = context.getSharedPreferences(spName, mode);
    }

    public static PrefsStore getInstance(Context context) {
        return open(context, "", Context.MODE_PRIVATE);
    }

    public static PrefsStore open(Context c, String spName, int mode) {
        // For example, open(c, "  ", mode) and getInstance(c) both resolve to the default name and
        // so share one instance.
        if (isBlank(spName)) spName = "wmacekg";
        PrefsStore s = instances.get(spName);
        // The first lookup avoids locking when the instance is already cached. The second lookup,
        // under the lock, stops two threads that both missed from each creating and storing an
        // instance.
        if (s == null) {
            synchronized (PrefsStore.class) {
                s = instances.get(spName);
                if (s == null) {
                    s = new PrefsStore(c, spName, mode);
                    instances.put(spName, s);
                }
            }
        }
        return s;
    }


    /**
     * True for null, for empty text, or for text made only of characters that
     * Character.isWhitespace accepts; a tab with spaces is blank, while " a " is not.
     */
    public static boolean isBlank(final String str) {
        int length;

        if (str == null || (length = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     * 异步提交数据,xml文件已保存在内存中,立即返回,但xml文件写入手机磁盘异步进行
     */
    public void putString(@NonNull String key, String value) {
        putString(key, value, false);
    }


    /**
     * @param isCommit 是否是同步提交数据,true同步提交,false异步提交
     */
    public void putString(@NonNull String key, String value, boolean isCommit) {
        // commit writes to disk before returning and blocks the caller, while apply updates memory
        // at once and writes later without reporting failure. Each call opens its own editor, so
        // several writes in a row are separate saves.
        if (isCommit)
            prefs.edit().putString(key, value).commit();
        else
            prefs.edit().putString(key, value).apply();
    }


    /**
     * 异步提交数据
     */
    public void putStringSet(@NonNull String key, Set<String> value) {
        putStringSet(key, value, false);
    }

    /**
     * @param isCommit 是否是同步提交数据,true同步提交,false异步提交
     */
    public void putStringSet(@NonNull String key, Set<String> value, boolean isCommit) {
        if (isCommit)
            prefs.edit().putStringSet(key, value).commit();
        else
            prefs.edit().putStringSet(key, value).apply();
    }


    public void putBoolean(@NonNull String key, boolean value) {
        putBoolean(key, value, false);
    }

    public void putBoolean(@NonNull String key, boolean value, boolean isCommit) {
        if (isCommit) {
            prefs.edit().putBoolean(key, value).commit();
        } else {
            prefs.edit().putBoolean(key, value).apply();
        }
    }


    public void removeKey(@NonNull String key) {
        removeKey(key, false);
    }

    public void removeKey(@NonNull String key, boolean isCommit) {
        if (isCommit)
            prefs.edit().remove(key).commit();
        else
            prefs.edit().remove(key).apply();
    }


    public void clear() {
        clear(false);
    }

    /**
     * Removes every key in this one file; other names cached in instances keep their data.
     */
    public void clear(boolean isCommit) {
        if (isCommit)
            prefs.edit().clear().commit();
        else
            prefs.edit().clear().apply();
    }


    public boolean contains(@NonNull String key) {
        return prefs.contains(key);
    }

    /**
     * Values come back with their stored types, so callers must cast each one to use it.
     */
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Missing numeric keys read as -1 here and in getInt and getLong. A stored -1 therefore cannot
     * be told apart from an absent key without calling contains.
     */
    public float getFloat(@NonNull String key) {
        return getFloat(key, -1);
    }

    public float getFloat(@NonNull String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public int getInt(@NonNull String key) {
        return getInt(key, -1);
    }

    public int getInt(@NonNull String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(@NonNull String key) {
        return getLong(key, -1);
    }

    public long getLong(@NonNull String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * A missing string reads as the empty string rather than null.
     */
    public String getString(@NonNull String key) {
        return getString(key, "");
    }

    public String getString(@NonNull String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * A missing set reads as an immutable empty set, so adding to the result throws
     * UnsupportedOperationException.
     */
    public Set<String> getStringSet(@NonNull String key) {
        return getStringSet(key, Collections.<String> emptySet());
    }

    public Set<String> getStringSet(@NonNull String key, Set<String> defValue) {
        return prefs.getStringSet(key, defValue);
    }


    public void putFloat(@NonNull String key, float value) {
        putFloat(key, value, false);
    }

    /**
     * @param isCommit true同步提交, false异步提交
     */
    public void putFloat(@NonNull String key, float value, boolean isCommit) {
        if (isCommit)
            prefs.edit().putFloat(key, value).commit();
        else
            prefs.edit().putFloat(key, value).apply();
    }


    public void putInt(@NonNull String key, int value) {
        putInt(key, value, false);
    }

    public void putInt(@NonNull String key, int value, boolean isCommit) {
        if (isCommit)
            prefs.edit().putInt(key, value).commit();
        else
            prefs.edit().putInt(key, value).apply();
    }


    public void putLong(@NonNull String key, long value) {
        putLong(key, value, false);
    }

    public void putLong(@NonNull String key, long value, boolean isCommit) {
        if (isCommit)
            prefs.edit().putLong(key, value).commit();
        else
            prefs.edit().putLong(key, value).apply();
    }

}
