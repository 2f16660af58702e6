/*
 * Reads par statistics from a JSON object into public fields, using the string constants as JSON
 * keys. Each scalar is read with an opt call and a default of 0, so a missing key gives 0, not an
 * exception. at_hole is sized from the "at_hole" array, or left empty when that key is missing.
 * The only step that can throw is reading an array element, and a failure there is caught and
 * printed.
 */
package com.obritor;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParAnalysis {
    /**
     * Par-group keys paired with the display labels just below.
     */
    public static final String PAR3 = "par_3";
    public static final String PAR4 = "par_4";
    public static final String PAR5 = "par_5";
    public static final String PARALL = "par_all";
    public static final String PAR3TEXT = "Par 3's";
    public static final String PAR4TEXT = "Par 4's";
    public static final String PAR5TEXT = "Par 5's";
    public static final String PARALLTEXT = "All pars";
    
    /**
     * Keys inside one par-group object; the constructor reads average, at_hole, no_hole, total and
     * the compare_last_game keys.
     */
    public static final String AVERAGE = "average";
    public static final String AT_HOLE = "at_hole";
    public static final String NO_HOLE = "no_hole";
    public static final String EAGLE = "eagle";
    public static final String BIRDIE = "birdie";
    public static final String PAR = "par";
    public static final String BOGEY = "bogey";
    public static final String BOGEY_2 = "bogey_2";
    public static final String BOGEY_3 = "bogey_3";
    public static final String BOGEY_4 = "bogey_4";
    public static final String BOGEY_5 = "bogey_5";
    public static final String DOUBLE_PAR = "double_par";
    public static final String PUTT = "putt";
    public static final String TOTAL = "total";
    
    public static final String COMPARE_LAST_GAME_1 = "compare_last_game_1";
    public static final String COMPARE_LAST_GAME_2 = "compare_last_game_2";
    public static final String COMPARE_LAST_GAME_3 = "compare_last_game_3";
    public static final String COMPARE_LAST_GAME_4 = "compare_last_game_4";
    public static final String COMPARE_LAST_GAME_5 = "compare_last_game_5";
    
    public double average = 0;
    /**
     * Empty rather than null after construction when "at_hole" is absent; one int for each array
     * element otherwise.
     */
    public int[] at_hole;
    public int no_hole = 0;
    public int total = 0;
    /**
     * Each of the five comparisons comes from the key of the same name and is 0 when that key is
     * absent.
     */
    public double compare_last_game_1 = 0;
    public double compare_last_game_2 = 0;
    public double compare_last_game_3 = 0;
    public double compare_last_game_4 = 0;
    public double compare_last_game_5 = 0;
    
    public ParAnalysis(JSONObject obj){
        try {
            this.average = obj.optDouble(AVERAGE, 0);
            this.no_hole = obj.optInt(NO_HOLE, 0);
            JSONArray arrayHole = obj.optJSONArray(AT_HOLE);
            // Example: an at_hole value of [4,5,3] gives an array of length 3; a missing key gives
            // length 0, so the loop does not run and never touches the null arrayHole.
            at_hole = new int[arrayHole == null ? 0 : arrayHole.length()];
            for (int i = 0; i < at_hole.length; i++) {
                // An element that is not an integer throws; the remaining at_hole slots stay 0,
                // and total and the comparisons keep their 0 defaults because they are read after
                // the loop.
                at_hole[i] = arrayHole.getInt(i);
            }
            this.total = obj.optInt(TOTAL, 0);
            this.compare_last_game_1 = obj.optDouble(COMPARE_LAST_GAME_1, 0);
            this.compare_last_game_2 = obj.optDouble(COMPARE_LAST_GAME_2, 0);
            this.compare_last_game_3 = obj.optDouble(COMPARE_LAST_GAME_3, 0);
            this.compare_last_game_4 = obj.optDouble(COMPARE_LAST_GAME_4, 0);
            this.compare_last_game_5 = obj.optDouble(COMPARE_LAST_GAME_5, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
