/*
 * Holds the fixed string keys under which MySnappyImpl stores each kind of record, and builds the
 * per-course key for sub-course lists.
 */
package com.brivenia;

public class SnapKey {
    static final String SUB_GOLF_COURSE = "SUB_GOLF_COURSE";
    static final String CURRENT_USER = "CURRENT_USER";
    static final String GOLF_COURSE = "GOLF_COURSE";
    static final String ALL_GOLF_COURSES = "ALL_GOLF_COURSES";
    static final String COUNTRY_LIST = "COUNTRY_LIST";
    static final String CITY_LIST = "CITY_LIST";
    static final String CURRENCY_LIST = "CURRENCY_LIST";

    /**
     * With "7" this returns "SUB_GOLF_COURSE-7", so all such keys share the prefix that findKeys
     * searches for.
     */
    public static String generateSubGolfCourseID(String golfCourseID) {
        return SUB_GOLF_COURSE + "-" + golfCourseID;
    }
}
