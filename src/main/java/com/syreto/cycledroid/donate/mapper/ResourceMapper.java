package com.syreto.cycledroid.donate.mapper;

/**
 * A mapper from {@link T} to integer resources as required by Android's resource API.
 * If the strings themselves are needed, use {@link StringMapper} instead.
 *
 * @param <T> Type whose values are mapped to resources.
 */
public interface ResourceMapper<T> {

    /**
     * Get the resource.
     *
     * @param object object for which to find the resource
     *
     * @return the mapped resource
     */
    int getResource(T object);
}
