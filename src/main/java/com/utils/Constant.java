/*
 * Holds one shared string key, FRAGMENT_TAG, whose value matches its name.
 */
package com.utils;

public class Constant {

    public static final String FRAGMENT_TAG = "FRAGMENT_TAG";

}
