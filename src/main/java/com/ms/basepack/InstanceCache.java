/*
 * Lazily creates one instance per class through its no-argument constructor, even a private one,
 * and caches it in a static map for later calls.
 */
package com.ms.basepack;

import android.support.v4.util.ArrayMap;

import com.ms.basepack.check.Preconditions;

import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * 传入class, 可获取到对应的实例，并会缓存实例
 */
public final class InstanceCache {
    private static final Map<Class<?>, Object> instances = new ArrayMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> clz) {
        if (clz == null) return null;
        T ins = (T) instances.get(clz);
        if (ins == null) {
            try {
                Constructor<T> ct = clz.getDeclaredConstructor();
                ct.setAccessible(true);
                instances.put(clz, ins = ct.newInstance());
            } catch (Throwable e) {
                // Construction failures, such as a class with no no-argument constructor, are
                // passed to Preconditions.rethrow.
                Preconditions.rethrow(e);
            }
        }
        return ins;
    }
}
