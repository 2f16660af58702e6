/*
 * Declares the storage operations the app uses for golf course lists, sub-course lists per course,
 * city, country and currency lists, and the current user. Data is stored in save and get pairs,
 * with calls that remove golf course data and user data.
 */
package com.brivenia;

import com.obritor.CityObject;
import com.obritor.CountryObject;
import com.obritor.GolfCourseObject;
import com.obritor.Subgolfcourse;
import com.obritor.newmodel.Currency;
import com.obritor.newmodel.User;

import java.util.List;

public interface MySnappyDB {
    /**
     * The second argument is the golf course id, so sub-course lists for different courses are
     * kept apart.
     */
    boolean saveSubGolfCourse(List<Subgolfcourse> subgolfcourseList, String param);

    List<Subgolfcourse> getSubGoldCourse(String param);

    boolean saveAllGolfCourses(List<GolfCourseObject> fromProtocolObject);

    boolean saveCityList(List<CityObject> fromProtocolObject);

    List<CityObject> getCityList();

    List<GolfCourseObject> getAllGolfCourses();

    boolean saveCurrentGolfCourse(List<GolfCourseObject> fromProtocolObject);

    List<GolfCourseObject> getCurrentGolfCourse();

    boolean removeAllGolfCourseDB();

    boolean saveCurrentUser(User currentUser);

    User getCurrentUser();

    List<CountryObject> getCountryList();

    boolean saveCountryList(List<CountryObject> fromProtocolObject);

    boolean clearUserDB();

    /**
     * Replaces the whole stored currency list rather than merging into it.
     */
    boolean updateCurentcy(List<Currency> currencies);

    List<Currency> getCurrencies();
}
