/*
 * A stand-in for MMKV's native (JNI) part on the host JVM: MMKV's Android library cannot load
 * here, so under Robolectric (robolectric.properties: instrumentedPackages=com.tencent.mmkv,
 * shadows=this class) its Java class runs as it is and these methods keep the values in memory.
 */
package com.dordator.robotblast.host;

import com.tencent.mmkv.MMKV;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(MMKV.class)
public class ShadowMMKV {
    private static final Map<String, Long> HANDLES = new HashMap<>();
    private static final Map<Long, Map<String, Object>> STORES = new HashMap<>();

    @Resetter
    public static synchronized void reset() {
        HANDLES.clear();
        STORES.clear();
    }

    private static synchronized Map<String, Object> store(long handle) {
        return STORES.computeIfAbsent(handle, h -> new HashMap<>());
    }

    private static synchronized long handleOf(String id) {
        return HANDLES.computeIfAbsent(id, k -> (long) HANDLES.size() + 1);
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(long handle, String key, T defaultValue) {
        Object value = store(handle).get(key);
        return value == null ? defaultValue : (T) value;
    }

    private static boolean write(long handle, String key, Object value) {
        if (value == null) store(handle).remove(key); else store(handle).put(key, value);
        return true;
    }

    @Implementation protected static void jniInitialize(String rootDir, String cacheDir, int logLevel, boolean wantLogRedirecting) {}
    @Implementation protected static long getDefaultMMKV(int mode, String cryptKey) { return handleOf("mmkv.default"); }
    /**
     * mode, cryptKey, rootPath and size are ignored: an id maps to one plain in-memory store,
     * whereas MMKV encrypts with the crypt key and keeps its files under the root path.
     */
    @Implementation protected static long getMMKVWithID(String id, int mode, String cryptKey, String rootPath, long size) { return handleOf(id); }
    @Implementation protected static long getMMKVWithIDAndSize(String id, int size, int mode, String cryptKey) { return handleOf(id); }

    @Implementation protected boolean encodeBool(long h, String key, boolean value) { return write(h, key, value); }
    /**
     * The _2 encoders drop their expire argument, so a value written with an expiry never lapses
     * here; MMKV, with auto expiry on, removes such a key once that duration has passed.
     */
    @Implementation protected boolean encodeBool_2(long h, String key, boolean value, int expire) { return write(h, key, value); }
    @Implementation protected boolean decodeBool(long h, String key, boolean def) { return read(h, key, def); }
    @Implementation protected boolean encodeInt(long h, String key, int value) { return write(h, key, value); }
    @Implementation protected boolean encodeInt_2(long h, String key, int value, int expire) { return write(h, key, value); }
    @Implementation protected int decodeInt(long h, String key, int def) { return read(h, key, def); }
    @Implementation protected boolean encodeLong(long h, String key, long value) { return write(h, key, value); }
    @Implementation protected boolean encodeLong_2(long h, String key, long value, int expire) { return write(h, key, value); }
    @Implementation protected long decodeLong(long h, String key, long def) { return read(h, key, def); }
    @Implementation protected boolean encodeFloat(long h, String key, float value) { return write(h, key, value); }
    @Implementation protected boolean encodeFloat_2(long h, String key, float value, int expire) { return write(h, key, value); }
    @Implementation protected float decodeFloat(long h, String key, float def) { return read(h, key, def); }
    @Implementation protected boolean encodeDouble(long h, String key, double value) { return write(h, key, value); }
    @Implementation protected boolean encodeDouble_2(long h, String key, double value, int expire) { return write(h, key, value); }
    @Implementation protected double decodeDouble(long h, String key, double def) { return read(h, key, def); }
    @Implementation protected boolean encodeString(long h, String key, String value) { return write(h, key, value); }
    @Implementation protected boolean encodeString_2(long h, String key, String value, int expire) { return write(h, key, value); }
    @Implementation protected String decodeString(long h, String key, String def) { return read(h, key, def); }
    @Implementation protected boolean containsKey(long h, String key) { return store(h).containsKey(key); }
    @Implementation protected void removeValueForKey(long h, String key) { store(h).remove(key); }
    /**
     * filterExpire is ignored, so count and allKeys include every stored key, while MMKV can leave
     * out expired ones.
     */
    @Implementation protected long count(long h, boolean filterExpire) { return store(h).size(); }
    @Implementation protected String[] allKeys(long h, boolean filterExpire) { return store(h).keySet().toArray(new String[0]); }

    @RealObject private MMKV real;

    private long handle() {
        try {
            java.lang.reflect.Field field = MMKV.class.getDeclaredField("nativeHandle");
            field.setAccessible(true);
            return field.getLong(real);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation protected void removeValuesForKeys(String[] keys) { for (String k : keys) store(handle()).remove(k); }
    @Implementation protected void clearAll() { store(handle()).clear(); }
}
