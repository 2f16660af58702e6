package com.utils;

/**
 * What the app keeps in memory while it runs: the count of unread notifications.
 */
public class ResourceManager {
    private static ResourceManager instance;

    public int unread;

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }
}
