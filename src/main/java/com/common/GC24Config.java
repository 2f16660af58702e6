package com.common;

/**
 * Where the app's server is, and the state of the tee-time booking in progress.
 */
public class GC24Config {

    /** System property that holds the server's base URL (ending in '/'). */
    public static final String SERVER_PROPERTY = "gc24.server";
    private static final String DEFAULT_SERVER = "http://api-server.example/";

    // booking in progress: players, holes, buggies and caddies chosen, price and voucher
    public static int initGolf;
    public static int initHold;
    public static int initBuggy;
    public static int initCaddy;
    public static int totalprice;
    public static int voucherprice;
    public static String voucherCode;
    public static String teeTimeDate;
    public static boolean isPayNow;

    public static String getServer() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }
}
