/*
 * Holds a course entry: its identity strings, its tee types and holes, and the raw JSON text it
 * was built from. Tee types are read before holes because each Hole is built with the tee type
 * list. toJSONObject writes the tee types and holes back under the tee_type and hole keys, which
 * the constructor reads.
 */
package com.obritor;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Subgolfcourse implements Serializable {
    /**
     * data keeps the whole JSON text given to the constructor; the setters for other fields do not
     * update it.
     */
    String id, golfcourse, name, description, picture, data;
    ArrayList<TeeType> arrayTeeType;
    ArrayList<Hole> arrayHole;
    int number_of_hole;

    public Subgolfcourse(JSONObject jsonArray) {
        try {
            this.data = jsonArray.toString();
            // These five keys are read with getString, which throws when a key is missing; the
            // outer catch then leaves arrayTeeType and arrayHole null and number_of_hole 0.
            this.id = jsonArray.getString("id");
            this.golfcourse = jsonArray.getString("golfcourse");
            this.name = jsonArray.getString("name");
            this.description = jsonArray.getString("description");
            this.picture = jsonArray.getString("picture");
            // The list is created once and entries from both tee_type and arrayTeeType are
            // appended to it, so JSON carrying both keys gives the two lists joined in that order.
            arrayTeeType = new ArrayList<TeeType>();
            if (jsonArray.has("tee_type")) {
                JSONArray array = jsonArray.getJSONArray("tee_type");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonTee = array.getJSONObject(i);
                    TeeType teeType = new TeeType(jsonTee);
                    arrayTeeType.add(teeType);
                }
            }
            if (jsonArray.has("arrayTeeType")) {
                JSONArray array = jsonArray.getJSONArray("arrayTeeType");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonTee = array.getJSONObject(i);
                    TeeType teeType = new TeeType(jsonTee);
                    arrayTeeType.add(teeType);
                }
            }
            // Holes have their own try: a missing or malformed hole key is printed and leaves an
            // empty list with number_of_hole 0, and the data branch below still runs. A failure
            // partway keeps the holes already added but skips setting number_of_hole.
            try {
                arrayHole = new ArrayList<Hole>();
                JSONArray array = jsonArray.getJSONArray("hole");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonHole = array.getJSONObject(i);
                    Hole hole = new Hole(jsonHole, arrayTeeType);
                    arrayHole.add(hole);
                }
                number_of_hole = arrayHole.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When a data key is present, holes come from arrayHole instead and replace any read
            // from hole; if arrayHole is missing, the exception goes to the outer catch and the
            // earlier hole list stays.
            if (jsonArray.has("data")) {
                JSONArray array = jsonArray.getJSONArray("arrayHole");
                arrayHole = new ArrayList<Hole>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonHole = array.getJSONObject(i);
                    Hole hole = new Hole(jsonHole, arrayTeeType);
                    arrayHole.add(hole);
                }
                number_of_hole = arrayHole.size();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Subgolfcourse() {

    }

    /**
     * All puts share one try. On an object from the no-argument constructor the lists are null, so
     * the first loop throws, the error is logged and the returned object holds only the five
     * string keys.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObjectRow = new JSONObject();
        try {
            jsonObjectRow.put("id", id);
            jsonObjectRow.put("golfcourse", golfcourse);
            jsonObjectRow.put("name", name);
            jsonObjectRow.put("description", description);
            jsonObjectRow.put("picture", picture);
            JSONArray jsonArrayTee = new JSONArray();
            for (int i = 0; i < arrayTeeType.size(); i++) {
                TeeType teeType = arrayTeeType.get(i);
                JSONObject jsonObject = teeType.toJsonObject();
                jsonArrayTee.put(jsonObject);
            }
            jsonObjectRow.put("tee_type", jsonArrayTee);
            JSONArray jsonArrayHole = new JSONArray();
            for (int i = 0; i < arrayHole.size(); i++) {
                Hole hole = arrayHole.get(i);
                JSONObject jsonObject = hole.getJSONObject();
                jsonArrayHole.put(jsonObject);
            }
            jsonObjectRow.put("hole", jsonArrayHole);
        } catch (Exception e) {
            Log.e("aa", " " + e.getMessage());
        }

        return jsonObjectRow;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGolfcourse() {
        return golfcourse;
    }

    public void setGolfcourse(String golfcourse) {
        this.golfcourse = golfcourse;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Only parsing and setNumber_of_hole set this count; setArrayHole does not update it.
     */
    public int getNumber_of_hole() {
        return number_of_hole;
    }

    public void setNumber_of_hole(int number_of_hole) {
        this.number_of_hole = number_of_hole;
    }

    public ArrayList<TeeType> getArrayTeeType() {
        return arrayTeeType;
    }

    public void setArrayTeeType(ArrayList<TeeType> arrayTeeType) {
        this.arrayTeeType = arrayTeeType;
    }

    public ArrayList<Hole> getArrayHole() {
        return arrayHole;
    }

    public void setArrayHole(ArrayList<Hole> arrayHole) {
        this.arrayHole = arrayHole;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
