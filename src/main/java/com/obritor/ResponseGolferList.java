/*
 * Gson fills three private fields from the keys count, next and results, where results becomes
 * golferList of User; only getters expose them.
 */
package com.obritor;

import com.google.gson.annotations.SerializedName;
import com.obritor.newmodel.User;

import java.util.List;

public class ResponseGolferList {

    @SerializedName("count")
    private int count;
    @SerializedName("next")
    private String next;
    @SerializedName("results")
    private List<User> golferList;

    public int getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public List<User> getGolferList() {
        return golferList;
    }
}
