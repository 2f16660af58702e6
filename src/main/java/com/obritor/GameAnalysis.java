/*
 * Holds two string-keyed maps of ParAnalysis, score average and scoring, plus a hole count. All of
 * them start empty or zero.
 */
package com.obritor;

import java.io.Serializable;
import java.util.HashMap;

public class GameAnalysis implements Serializable {
	public static final String SCOREAVERAGE = "score_average";
	public HashMap<String, ParAnalysis> scoreAverage;
	
	public static final String SCORING = "scoring";
	public HashMap<String, ParAnalysis> scoring;
	
	public int no_hole;

	public GameAnalysis() {
		scoreAverage = new HashMap<String, ParAnalysis>();
		scoring = new HashMap<String, ParAnalysis>();
		no_hole = 0;
	}
	/**
	 * Returns the score-average entry under "putt", or null when there is none.
	 */
	public ParAnalysis getPutt(){
		return scoreAverage.get("putt");
	}
}
