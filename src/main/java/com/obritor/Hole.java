/*
 * Represents one hole of a sub-course, parsed from a JSONObject by init: number, par, handicap
 * index, pictures, tee boxes and info entries. The two-argument constructor then colors each
 * HoleTee from the TeeType whose id equals the tee's tee_type. getJSONObject writes the scalar
 * fields and tees back out, without photo or hole_info.
 */
package com.obritor;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Hole implements Serializable {

    private String id;
    private String subgolfcourse;
    private int holeNumber;
    private int par;
    /**
     * Default to "" so that getPicture and getPhoto return "" rather than null when their keys are
     * absent.
     */
    private String picture = "";
    private String photo = "";
    private int hdcp_index;
    /**
     * Both lists stay null unless their key is present in the parsed JSON.
     */
    private ArrayList<HoleTee> arrayHoleTee;
    private ArrayList<HoleInfo> arrayHoleInfo;

    public Hole() {
    }

    public Hole(JSONObject jsonObject) {
        init(jsonObject);
    }

    /**
     * Use this constructor when tee colors must be resolved, since HoleTee.getColorID reads the
     * color set here.
     */
    public Hole(JSONObject jsonObject, ArrayList<TeeType> arrayTeeType) {
        init(jsonObject);
        // Skipped when the hole has no "hole_tee" list or no tee types are passed. Otherwise each
        // tee is compared with every type, so if two types share an id, the later one's color
        // wins.
        if (this.arrayHoleTee != null && arrayTeeType != null) {
            for (HoleTee tee : arrayHoleTee) {
                for (TeeType type : arrayTeeType) {
                    if (tee.getTee_type().equals(type.getId())) {
                        tee.setColor(type.getColor());
                    }
                }
            }
        }
    }

    /**
     * Public, so it can read another JSON into an existing hole. Fields whose keys are missing
     * keep their current values, and each list is replaced only when its key exists.
     */
    public void init(JSONObject object) {
        try {
            if (object.has("id")) {
                this.id = object.getString("id");
            }
            if (object.has("subgolfcourse")) {
                this.subgolfcourse = object.getString("subgolfcourse");
            }
            if (object.has("holeNumber")) {
                this.holeNumber = object.getInt("holeNumber");
            }
            if (object.has("par")) {
                this.par = object.getInt("par");
            }
            if (object.has("picture")) {
                this.picture = object.getString("picture");
            }
            if (object.has("photo")) {
                this.photo = object.getString("photo");
            }
            if (object.has("par")) {
                this.par = object.getInt("par");
            }
            if (object.has("hdcp_index")) {
                this.hdcp_index = object.getInt("hdcp_index");
            }
            if (object.has("hdcp_index")) {
                this.hdcp_index = object.getInt("hdcp_index");
            }

            if (object.has("hole_tee")) {
                JSONArray arrayObj = object.getJSONArray("hole_tee");
                arrayHoleTee = new ArrayList<HoleTee>();
                for (int i = 0; i < arrayObj.length(); i++) {
                    HoleTee holeTee = new HoleTee(arrayObj.getJSONObject(i));
                    arrayHoleTee.add(holeTee);
                }
            }

            if (object.has("hole_info")) {
                JSONArray arrayObj = object.getJSONArray("hole_info");
                arrayHoleInfo = new ArrayList<HoleInfo>();
                for (int i = 0; i < arrayObj.length(); i++) {
                    HoleInfo holeInfo = new HoleInfo(arrayObj.getJSONObject(i));
                    arrayHoleInfo.add(holeInfo);
                }
            }

        } catch (Exception ex) {
            // A failure such as a non-object entry in "hole_tee" ends parsing there. The tees read
            // so far are kept and "hole_info" is not read.
            ex.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubgolfcourse() {
        return subgolfcourse;
    }

    public void setSubgolfcourse(String subgolfcourse) {
        this.subgolfcourse = subgolfcourse;
    }

    public int getHoleNumber() {
        return holeNumber;
    }

    public void setHoleNumber(int holeNumber) {
        this.holeNumber = holeNumber;
    }

    public int getPar() {
        return par;
    }

    public void setPar(int par) {
        this.par = par;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getHdcp_index() {
        return hdcp_index;
    }

    public void setHdcp_index(int hdcp_index) {
        this.hdcp_index = hdcp_index;
    }

    public ArrayList<HoleTee> getArrayHoleTee() {
        return arrayHoleTee;
    }

    public void setArrayHoleTee(ArrayList<HoleTee> arrayHoleTee) {
        this.arrayHoleTee = arrayHoleTee;
    }

    public ArrayList<HoleInfo> getArrayHoleInfo() {
        return arrayHoleInfo;
    }

    public void setArrayHoleInfo(ArrayList<HoleInfo> arrayHoleInfo) {
        this.arrayHoleInfo = arrayHoleInfo;
    }

    /**
     * Any exception is ignored and the object filled so far is returned. Tees come from
     * HoleTee.getJSONObject, which leaves out color.
     */
    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("subgolfcourse", subgolfcourse);
            jsonObject.put("holeNumber", holeNumber);
            jsonObject.put("par", par);
            jsonObject.put("picture", picture);
            jsonObject.put("par", par);
            jsonObject.put("hdcp_index", hdcp_index);
            jsonObject.put("hdcp_index", hdcp_index);
            JSONArray arrayJson = new JSONArray();
            // The null check sits in the loop condition, so a hole without tees still writes
            // "hole_tee" as an empty array.
            for ( int i = 0 ; arrayHoleTee != null && i < arrayHoleTee.size(); i++){
                HoleTee holeTee = arrayHoleTee.get(i);
                JSONObject jsonObj = holeTee.getJSONObject();
                arrayJson.put(jsonObj);
            }
            jsonObject.put("hole_tee",arrayJson);
        } catch (Exception ex) {
        }

        return jsonObject;
    }
}
