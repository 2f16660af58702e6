/*
 * Implements MySnappyDB on one SnappyDB key-value database that is opened in the constructor. Each
 * list is stored as an object array under a key from SnapKey, and the current user is stored as
 * one object. Every method locks on the database handle, so calls from different threads run one
 * at a time. Writers catch SnappydbException, print it and return false. Readers return null when
 * the stored array is null or the read throws; otherwise they return a new ArrayList.
 */
package com.brivenia;

import android.content.Context;

import com.obritor.CityObject;
import com.obritor.CountryObject;
import com.obritor.GolfCourseObject;
import com.obritor.Subgolfcourse;
import com.obritor.newmodel.Currency;
import com.obritor.newmodel.User;
import com.snappydb.DB;
import com.snappydb.SnappyDB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MySnappyImpl implements MySnappyDB {
    /**
     * The single database handle, which is also the monitor that every method synchronizes on.
     */
    private DB snappydb;

    public MySnappyImpl(Context application) {
        // create or open snappy
        try {
            snappydb = new SnappyDB.Builder(application).name("GolfConnect24").build();
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing means no instance can exist with a null handle, which would make every
            // synchronized block throw NullPointerException.
            throw new IllegalStateException("Unable to open database", e);
        }
    }

    @Override
    public boolean saveSubGolfCourse(List<Subgolfcourse> subgolfcourseList, String golfCourseID) {
        synchronized (snappydb) {
            // Each course gets its own key. For example, id "42" gives "SUB_GOLF_COURSE-42", and
            // removeAllGolfCourseDB later finds it by prefix.
            String key = SnapKey.generateSubGolfCourseID(golfCourseID);
            boolean result = false;
            try {
                // The store takes arrays, so the list is flattened here, and getSubGoldCourse
                // reads it back with getArray.
                Object[] arr = subgolfcourseList.toArray();
                // put overwrites any list already saved for the same course.
                snappydb.put(key, arr);

                result = true;
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public List<Subgolfcourse> getSubGoldCourse(String golfCourseID) {
        synchronized (snappydb) {
            List<Subgolfcourse> lst = null;
            String key = SnapKey.generateSubGolfCourseID(golfCourseID);
            try {
                // If getArray throws, lst stays null, so a failed read looks the same to callers
                // as a null array.
                Subgolfcourse[] arr = snappydb.getArray(key, Subgolfcourse.class);
                if (arr == null) {
                    return null;
                }
                // Copying into an ArrayList gives callers a list that can grow, which the
                // fixed-size view from Arrays.asList cannot do.
                lst = new ArrayList<>(Arrays.asList(arr));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return lst;
        }
    }

    @Override
    public boolean saveAllGolfCourses(List<GolfCourseObject> golfCourseObjects) {
        synchronized (snappydb) {
            boolean result = false;
            try {

                // Stored under ALL_GOLF_COURSES, a different key from the current-course list kept
                // by saveCurrentGolfCourse.
                snappydb.put(SnapKey.ALL_GOLF_COURSES, golfCourseObjects.toArray());
                result = true;
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public boolean saveCityList(List<CityObject> cityObjects) {
        synchronized (snappydb) {
            boolean result = false;
            try {

                snappydb.put(SnapKey.CITY_LIST, cityObjects.toArray());
                result = true;
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public List<CityObject> getCityList() {
        synchronized (snappydb) {
            List<CityObject> lst = null;
            String key = SnapKey.CITY_LIST;
            try {
                CityObject[] arr = snappydb.getArray(key, CityObject.class);
                if (arr == null) {
                    return null;
                }
                lst = new ArrayList<>(Arrays.asList(arr));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return lst;
        }
    }

    @Override
    public List<GolfCourseObject> getAllGolfCourses() {
        synchronized (snappydb) {
            List<GolfCourseObject> lst = null;
            String key = SnapKey.ALL_GOLF_COURSES;
            try {
                GolfCourseObject[] arr = snappydb.getArray(key, GolfCourseObject.class);
                if (arr == null) {
                    return null;
                }
                lst = new ArrayList<>(Arrays.asList(arr));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return lst;
        }
    }

    @Override
    public boolean saveCurrentGolfCourse(List<GolfCourseObject> golfCourseObjects) {
        synchronized (snappydb) {
            boolean result = false;
            try {

                // GOLF_COURSE holds the current-course list, which getCurrentGolfCourse reads
                // back.
                snappydb.put(SnapKey.GOLF_COURSE, golfCourseObjects.toArray());
                result = true;
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public List<GolfCourseObject> getCurrentGolfCourse() {
        synchronized (snappydb) {
            List<GolfCourseObject> lst = null;
            String key = SnapKey.GOLF_COURSE;
            try {
                GolfCourseObject[] arr = snappydb.getArray(key, GolfCourseObject.class);
                if (arr == null) {
                    return null;
                }
                lst = new ArrayList<>(Arrays.asList(arr));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return lst;
        }
    }

    @Override
    public boolean removeAllGolfCourseDB() {
        synchronized (snappydb) {
            boolean result = false;
            try {
                // The deletes run in order. If one throws, the keys already deleted stay deleted
                // and the method returns false.
                snappydb.del(SnapKey.ALL_GOLF_COURSES);
                snappydb.del(SnapKey.GOLF_COURSE);
                // remove all sub golf courses in DB
                String[] allKeys = snappydb.findKeys(SnapKey.SUB_GOLF_COURSE);
                // findKeys returns every key starting with SUB_GOLF_COURSE, which covers each key
                // built by generateSubGolfCourseID.
                for (String key : allKeys) {
                    snappydb.del(key);
                }
                result = true;
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public boolean saveCurrentUser(User currentUser) {
        synchronized (snappydb) {
            boolean result = false;
            try {
                // The user is stored as a single object, not an array, so getCurrentUser reads it
                // with get rather than getArray.
                snappydb.put(SnapKey.CURRENT_USER, currentUser);

                result = true;
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public User getCurrentUser() {
        synchronized (snappydb) {
            User result = null;
            try {
                // If the read throws, null is returned, the same result as when there is no user.
                result = snappydb.get(SnapKey.CURRENT_USER, User.class);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public List<CountryObject> getCountryList() {
        synchronized (snappydb) {
            List<CountryObject> lst = null;
            String key = SnapKey.COUNTRY_LIST;
            try {
                CountryObject[] arr = snappydb.getArray(key, CountryObject.class);
                if (arr == null) {
                    return null;
                }
                lst = new ArrayList<>(Arrays.asList(arr));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return lst;
        }
    }

    @Override
    public boolean saveCountryList(List<CountryObject> games) {
        synchronized (snappydb) {
            boolean result = false;
            try {

                snappydb.put(SnapKey.COUNTRY_LIST, games.toArray());
                result = true;
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public boolean clearUserDB() {
        synchronized (snappydb) {
            try {
                // Only the user entry is removed; course, city, country and currency data are
                // kept.
                snappydb.del(SnapKey.CURRENT_USER);
            } catch (SnappydbException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean updateCurentcy(List<Currency> currencies) {
        synchronized (snappydb) {
            try {
                // The old list is deleted before the new one is written. If put then throws, no
                // list is left and the method returns false.
                snappydb.del(SnapKey.CURRENCY_LIST);
                snappydb.put(SnapKey.CURRENCY_LIST, currencies.toArray());
            } catch (SnappydbException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    @Override
    public List<Currency> getCurrencies() {
        synchronized (snappydb) {
            List<Currency> lst = null;
            String key = SnapKey.CURRENCY_LIST;
            try {
                Currency[] arr = snappydb.getArray(key, Currency.class);
                if (arr == null) {
                    return null;
                }
                // Each successful read prepends a VND entry with a sell value of 1.0 that is never
                // stored. Two stored currencies give a list of three with VND at index 0. A null
                // array returns null without it.
                Currency defaultVND = new Currency();
                defaultVND.setCurrencyCode("VND");
                defaultVND.setCurrencyName("VIETNAM DONG");
                defaultVND.setSell(1.0f);
                lst = new ArrayList<>(Arrays.asList(arr));
                lst.add(0, defaultVND);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            return lst;
        }
    }
}
