package com.utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.obritor.UserGolf;

import java.util.ArrayList;

/** Reads the phone's contacts that have a phone number. */
public class ContactHelper {

    public static ArrayList<UserGolf> getAllPhoneContact(Activity activity) {
        ArrayList<UserGolf> users = new ArrayList<>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        try (Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                UserGolf user = new UserGolf();
                user.setDisplay_name(cursor.getString(0));
                user.setPhone_number(cursor.getString(1));
                users.add(user);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return users;
    }
}
