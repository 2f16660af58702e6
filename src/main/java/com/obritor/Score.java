/*
 * Holds one hole's score: strokes, putts, par and tee, with course data copied from a Hole.
 * Strokes and putts start at -1 as a not-entered marker; hasValue reads that marker, checkValue
 * clears it to 0 and toJsonObject writes the score out.
 */
package com.obritor;

import com.lib.androidLib;

import java.io.Serializable;

import org.json.JSONObject;

public class Score implements Serializable {

    public String water;
    public String fairway;
    public String chip;
    public String on_green;
    public String hole;
    public String ob;
    public int yard;
    public int currenTeeColor;
    public String tee_type;
    /**
     * hasValue treats only a positive stroke as entered, so both -1 and 0 count as empty.
     */
    private int stroke = -1;
    private int putt = -1;
    public int par;
    public int hdcp_index;

    public Score() {
    }

    public Score(Hole courseHole, UserGolf user) {
        hole = courseHole.getId();
        if (user != null && user.getTeeType() != null)
            tee_type = user.getTeeType().getId();

        par = courseHole.getPar();
        hdcp_index = courseHole.getHdcp_index();

    }

    /**
     * Only stroke, par, tee_type and putt are read here; hole, yard and hdcp_index keep their
     * defaults.
     */
    public Score(JSONObject score) {
        try {
            if (score.has("stroke")) {
                stroke = score.optInt("stroke", stroke);
            }
            if (score.has("par")) {
                par = score.optInt("par", par);
            }
            if (score.has("tee_type")) {
                tee_type = score.getString("tee_type");
            }
            if (score.has("putt")) {
                putt = androidLib.getInt(score, "putt", 0);
            }
        } catch (Exception e) {
        }

    }

    /**
     * With stroke 5 on a par 4 the result is 1; an unentered stroke of -1 on a par 4 gives -5.
     */
    public int getNetValue() {
        return stroke - par;
    }

    public int getStroke() {
        return stroke;
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
    }

    public int getPutt() {
        return putt;
    }

    public void setPutt(int putt) {
        this.putt = putt;
    }

    JSONObject toJsonObject() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("hole", hole);
            // A positive currenTeeColor replaces the tee_type text under the same key, so that key
            // holds a number in this case and a string otherwise.
            if (currenTeeColor > 0) {
                jsonObject.put("tee_type", currenTeeColor);
            } else {
                jsonObject.put("tee_type", tee_type);
            }
            jsonObject.put("stroke", stroke);
            jsonObject.put("putt", putt);
            jsonObject.put("par", par);
            jsonObject.put("yard", yard);
            jsonObject.put("hdcp_index", hdcp_index);

        } catch (Exception e) {
            // A put failure makes the method return null rather than a partial object.
            jsonObject = null;
        }

        return jsonObject;
    }

    public boolean hasValue() {
        return stroke > 0;
    }

    public void checkValue() {
        if (stroke < 0) {
            stroke = 0;
        }
        if (putt < 0) {
            putt = 0;
        }
    }

    public int getPar() {
        return par;
    }

    public void setPar(int par) {
        this.par = par;
    }
}
