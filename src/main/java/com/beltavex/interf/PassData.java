/*
 * Single-method callback for handing one string value to whoever implements it.
 */
package com.beltavex.interf;

public interface PassData {
    void setValue(String value);
}
