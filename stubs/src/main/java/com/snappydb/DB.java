/* Stand-in for SnappyDB (com.snappydb): the key-value store the app keeps its cached lists and user in. */
package com.snappydb;

import java.io.Serializable;

public interface DB {
    void put(String key, Object[] value) throws SnappydbException;

    void put(String key, Serializable value) throws SnappydbException;

    <T> T get(String key, Class<T> className) throws SnappydbException;

    <T> T[] getArray(String key, Class<T> className) throws SnappydbException;

    void del(String key) throws SnappydbException;

    String[] findKeys(String prefix) throws SnappydbException;
}
