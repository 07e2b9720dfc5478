package com.syreto.cycledroid.donate.mapper;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A mapper from {@link T} to strings.
 *
 * Each value of {@link T} is mapped to a string based on the string resources that are available via Android's "resources.getString()" API.
 * Caches the result.
 *
 * @param <T> Type whose values are mapped to strings.
 */
public class CachedStringMapper<T> implements StringMapper<T> {

    private final Map<T, String> cache = new HashMap<>();

    private final SimpleStringMapper<T> subMapper;

    /**
     * @param resources       resources mapping objects to unique string resources
     * @param context         context to retrieve strings via {@link Context#getString(int)}
     */
    public CachedStringMapper(ResourceMapper<T> resources, Context context) {
        subMapper = new SimpleStringMapper<>(resources, context);
    }

    @Override
    public String getString(T object) {
        // Lookups depend on equals and hashCode of T. The HashMap has no synchronization, so each
        // instance should be used from one thread only.
        String result = cache.get(object);
        if(result == null) {
            result = subMapper.getString(object);
            cache.put(object, result);
        }
        return result;
    }
}
