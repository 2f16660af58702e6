/*
 * Holds a count, next and previous strings, and ActivityInfo results.
 */
package com.obritor;

import java.util.List;

public class ResponseGetActivity {
    public int count;
    public String next;
    public String previous;

    public List<ActivityInfo> results;
}
