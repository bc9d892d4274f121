/*
 * A static facade over PrefsStore for reading and writing typed values, removing keys and
 * clearing. Each operation has overloads with and without an explicit store. Those without one
 * fetch the store set by setDefaultSPUtils through getDefaultSPUtils, then call the overload that
 * takes a store, which makes the single call on PrefsStore. So setDefaultSPUtils must run before
 * any store-less overload, or that call is made on null and throws NullPointerException. The
 * isCommit flag is passed unchanged to the matching PrefsStore method, and defaults likewise reach
 * the store unchanged.
 */
package com.minevo.wmpos.utils;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.Set;

import app.common.PrefsStore;

public final class SPStaticUtils {
    /**
     * The store used by every overload without a PrefsStore argument. It is null until
     * setDefaultSPUtils is called.
     */
    private static PrefsStore sDefaultSPUtils;

    /**
     * Replacing the store redirects later store-less calls only. Values written earlier remain in
     * the store object they were written to, and this class keeps no reference to it.
     */
    public static void setDefaultSPUtils(final PrefsStore spUtils) {
        sDefaultSPUtils = spUtils;
    }

    /**
     * This is two hops: this overload fetches the default store, then the three-argument overload
     * calls putString on it. Each value type below follows the same pattern.
     */
    public static void put(@NonNull final String key, final String value) {
        put(key, value, getDefaultSPUtils());
    }

    /**
     * For put(key, value, true), the flag goes unchanged to putString(key, value, true) on the
     * default store.
     */
    public static void put(@NonNull final String key, final String value, final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    public static void put(@NonNull final String key, final String value, @NonNull final PrefsStore spUtils) {
        spUtils.putString(key, value);
    }

    public static void put(@NonNull final String key, final String value, final boolean isCommit, @NonNull final PrefsStore spUtils) {
        spUtils.putString(key, value, isCommit);
    }

    /**
     * The overload is picked by the static type of value. So put(key, 3) lands here and stores
     * through putInt, while put(key, 3L) reaches the long overload and putLong. The same number
     * can therefore end up stored under different types.
     */
    public static void put(@NonNull final String key, final int value) {
        put(key, value, getDefaultSPUtils());
    }

    public static void put(@NonNull final String key, final int value, final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    public static void put(@NonNull final String key, final int value, @NonNull final PrefsStore spUtils) {
        spUtils.putInt(key, value);
    }

    public static void put(@NonNull final String key, final int value, final boolean isCommit, @NonNull final PrefsStore spUtils) {
        spUtils.putInt(key, value, isCommit);
    }

    public static void put(@NonNull final String key, final long value) {
        put(key, value, getDefaultSPUtils());
    }

    public static void put(@NonNull final String key, final long value, final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    public static void put(@NonNull final String key, final long value, @NonNull final PrefsStore spUtils) {
        spUtils.putLong(key, value);
    }

    public static void put(@NonNull final String key, final long value, final boolean isCommit, @NonNull final PrefsStore spUtils) {
        spUtils.putLong(key, value, isCommit);
    }

    /**
     * A float literal needs the f suffix to get here. put(key, 1.5) with a double has no matching
     * overload and does not compile.
     */
    public static void put(@NonNull final String key, final float value) {
        put(key, value, getDefaultSPUtils());
    }

    public static void put(@NonNull final String key, final float value, final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    public static void put(@NonNull final String key, final float value, @NonNull final PrefsStore spUtils) {
        spUtils.putFloat(key, value);
    }

    public static void put(@NonNull final String key, final float value, final boolean isCommit, @NonNull final PrefsStore spUtils) {
        spUtils.putFloat(key, value, isCommit);
    }

    public static void put(@NonNull final String key, final boolean value) {
        put(key, value, getDefaultSPUtils());
    }

    /**
     * With two booleans the second one is always isCommit. So put(key, true, false) stores true
     * and passes false as the flag.
     */
    public static void put(@NonNull final String key, final boolean value, final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    public static void put(@NonNull final String key, final boolean value, @NonNull final PrefsStore spUtils) {
        spUtils.putBoolean(key, value);
    }

    public static void put(@NonNull final String key, final boolean value, final boolean isCommit, @NonNull final PrefsStore spUtils) {
        spUtils.putBoolean(key, value, isCommit);
    }

    /**
     * The set object is passed to putStringSet as given. Whether it is copied is up to the store.
     */
    public static void put(@NonNull final String key, final Set<String> value) {
        put(key, value, getDefaultSPUtils());
    }

    public static void put(@NonNull final String key,
                           final Set<String> value,
                           final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    public static void put(@NonNull final String key,
                           final Set<String> value,
                           @NonNull final PrefsStore spUtils) {
        spUtils.putStringSet(key, value);
    }

    public static void put(@NonNull final String key,
                           final Set<String> value,
                           final boolean isCommit, @NonNull final PrefsStore spUtils) {
        spUtils.putStringSet(key, value, isCommit);
    }

    /**
     * Calls the one-argument getString on the store, so the value returned for an absent key is
     * whatever that method returns.
     */
    public static String getString(@NonNull final String key) {
        return getString(key, getDefaultSPUtils());
    }

    /**
     * defaultValue reaches the store unchanged, and the store decides when it is returned.
     */
    public static String getString(@NonNull final String key, final String defaultValue) {
        return getString(key, defaultValue, getDefaultSPUtils());
    }

    public static String getString(@NonNull final String key, @NonNull final PrefsStore spUtils) {
        return spUtils.getString(key);
    }

    public static String getString(@NonNull final String key, final String defaultValue,
                                   @NonNull final PrefsStore spUtils) {
        return spUtils.getString(key, defaultValue);
    }

    public static int getInt(@NonNull final String key) {
        return getInt(key, getDefaultSPUtils());
    }

    public static int getInt(@NonNull final String key, @NonNull final PrefsStore spUtils) {
        return spUtils.getInt(key);
    }

    /**
     * getInt(key, 0) resolves here because 0 is an int, while getInt(key, store) resolves to the
     * store overload by argument type. The store overload wins even when store is a null variable
     * of type PrefsStore.
     */
    public static int getInt(@NonNull final String key, final int defaultValue) {
        return getInt(key, defaultValue, getDefaultSPUtils());
    }

    public static int getInt(@NonNull final String key, final int defaultValue, @NonNull final PrefsStore spUtils) {
        return spUtils.getInt(key, defaultValue);
    }

    public static long getLong(@NonNull final String key) {
        return getLong(key, getDefaultSPUtils());
    }

    public static long getLong(@NonNull final String key, @NonNull final PrefsStore spUtils) {
        return spUtils.getLong(key);
    }

    public static long getLong(@NonNull final String key, final long defaultValue) {
        return getLong(key, defaultValue, getDefaultSPUtils());
    }

    public static long getLong(@NonNull final String key, final long defaultValue, @NonNull final PrefsStore spUtils) {
        return spUtils.getLong(key, defaultValue);
    }

    public static float getFloat(@NonNull final String key) {
        return getFloat(key, getDefaultSPUtils());
    }

    public static float getFloat(@NonNull final String key, @NonNull final PrefsStore spUtils) {
        return spUtils.getFloat(key);
    }

    public static float getFloat(@NonNull final String key, final float defaultValue) {
        return getFloat(key, defaultValue, getDefaultSPUtils());
    }

    public static float getFloat(@NonNull final String key, final float defaultValue, @NonNull final PrefsStore spUtils) {
        return spUtils.getFloat(key, defaultValue);
    }

    /**
     * With no default argument, the fallback for a missing key is chosen by the store's
     * one-argument getBoolean.
     */
    public static boolean getBoolean(@NonNull final String key) {
        return getBoolean(key, getDefaultSPUtils());
    }

    public static boolean getBoolean(@NonNull final String key, @NonNull final PrefsStore spUtils) {
        return spUtils.getBoolean(key);
    }

    public static boolean getBoolean(@NonNull final String key, final boolean defaultValue) {
        return getBoolean(key, defaultValue, getDefaultSPUtils());
    }

    public static boolean getBoolean(@NonNull final String key, final boolean defaultValue, @NonNull final PrefsStore spUtils) {
        return spUtils.getBoolean(key, defaultValue);
    }

    public static Set<String> getStringSet(@NonNull final String key) {
        return getStringSet(key, getDefaultSPUtils());
    }

    /**
     * A null defaultValue is forwarded as is.
     */
    public static Set<String> getStringSet(@NonNull final String key,
                                           final Set<String> defaultValue) {
        return getStringSet(key, defaultValue, getDefaultSPUtils());
    }

    public static Set<String> getStringSet(@NonNull final String key,
                                           @NonNull final PrefsStore spUtils) {
        return spUtils.getStringSet(key);
    }

    public static Set<String> getStringSet(@NonNull final String key,
                                           final Set<String> defaultValue,
                                           @NonNull final PrefsStore spUtils) {
        return spUtils.getStringSet(key, defaultValue);
    }

    /**
     * Returns the store's map directly, with no wrapping or filtering added here.
     */
    public static Map<String, ?> getAll() {
        return getAll(getDefaultSPUtils());
    }

    public static Map<String, ?> getAll(@NonNull final PrefsStore spUtils) {
        return spUtils.getAll();
    }

    /**
     * Works only through the default store, so it can throw NullPointerException before any
     * default is set, like the other store-less overloads.
     */
    public static boolean contains(@NonNull final String key) {
        return contains(key, getDefaultSPUtils());
    }

    public static boolean contains(@NonNull final String key, @NonNull final PrefsStore spUtils) {
        return spUtils.contains(key);
    }

    /**
     * Removes a single key. clear empties the whole store.
     */
    public static void remove(@NonNull final String key) {
        remove(key, getDefaultSPUtils());
    }

    /**
     * remove(key, true) forwards the flag to removeKey(key, true).
     */
    public static void remove(@NonNull final String key, final boolean isCommit) {
        remove(key, isCommit, getDefaultSPUtils());
    }

    public static void remove(@NonNull final String key, @NonNull final PrefsStore spUtils) {
        spUtils.removeKey(key);
    }

    public static void remove(@NonNull final String key, final boolean isCommit, @NonNull final PrefsStore spUtils) {
        spUtils.removeKey(key, isCommit);
    }

    /**
     * Acts on the whole default store. Without a flag it calls clear(), and with a flag it calls
     * clear(isCommit).
     */
    public static void clear() {
        clear(getDefaultSPUtils());
    }

    public static void clear(final boolean isCommit) {
        clear(isCommit, getDefaultSPUtils());
    }

    /**
     * Clears whichever store is passed in, not the default one.
     */
    public static void clear(@NonNull final PrefsStore spUtils) {
        spUtils.clear();
    }

    public static void clear(final boolean isCommit, @NonNull final PrefsStore spUtils) {
        spUtils.clear(isCommit);
    }

    /**
     * Returns the field as is, with no null check or lazy creation. A missing default therefore
     * shows up in the calling overload, at its first call on the store.
     */
    private static PrefsStore getDefaultSPUtils() {
        return sDefaultSPUtils;
    }
}
