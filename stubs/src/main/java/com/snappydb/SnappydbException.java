/* Stand-in for SnappyDB (com.snappydb), whose served AAR needs an Android-only native library. */
package com.snappydb;

public class SnappydbException extends Exception {
    public SnappydbException(String message) {
        super(message);
    }

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
