package com.syreto.cycledroid.donate.mapper;

/**
 * A mapper from {@link T} to strings.
 *
 * Each value of {@link T} is mapped to a string based on a resources.
 *
 * It is responsible to the implementation to decide, whether the strings are cached or not.
 *
 * @param <T> Type whose values are mapped to strings.
 */
public interface StringMapper<T> {

    /**
     * Get the string mapped to the specific object.
     *
     * @param object object for which to find the string
     *
     * @return the mapped string
     */
    String getString(T object);
}
