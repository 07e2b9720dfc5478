package com.syreto.cycledroid.donate.mapper;

import android.content.Context;

/**
 * A mapper from {@link T} to strings.
 *
 * Each value of {@link T} is mapped to a string based on the string resources that are available via Android's "resources.getString()" API.
 *
 * @param <T> Type whose values are mapped to strings.
 */
public class SimpleStringMapper<T> implements StringMapper<T> {

    private final Context context;
    private final ResourceMapper<T> resources;

    /**
     * @param resources       resources mapping objects to unique string resources
     * @param context         context to retrieve strings via {@link Context#getString(int)}
     */
    public SimpleStringMapper(ResourceMapper<T> resources, Context context) {
        this.resources = resources;
        this.context = context;
    }

    @Override
    public String getString(T object) {
        // Nothing is cached here, so every call resolves the resource again. An id with no string
        // resource makes Android throw Resources.NotFoundException.
        return context.getString(resources.getResource(object));
    }
}
