/*
 * Holds one player's gross and net totals for the front nine and back nine, along with their grand
 * totals, for side-by-side comparison. They come either from the ready-made totals of an
 * ActivityInfo.Partner or from summing a UserGolf's per-hole scores.
 */
package com.obritor;

import java.io.Serializable;

public class GameComparison implements Serializable{
	public UserGolf userGolf;
	public int[] GrossHoles19, GrossHoles1018, NetHoles19, NetHoles1018;
	public int GrossTotal19, GrossTotal1018, GrossTotal,
			NetTotal19, NetTotal1018, NetTotal;
	/**
	 * Only the totals are filled here; the four per-hole arrays stay null.
	 */
	public GameComparison(ActivityInfo.Partner info) {
		userGolf = new UserGolf();
		userGolf.setId(String.valueOf(info.userId));
		userGolf.setPic(info.avatar);
		userGolf.setDisplay_name(info.name);
		NetTotal19 = info.frontNineNet;
		GrossTotal19 = info.frontNine;
		NetTotal1018 = info.backNineNet;
		GrossTotal1018 = info.backNine;
		NetTotal = NetTotal19 + NetTotal1018;
		GrossTotal = GrossTotal19 + GrossTotal1018;
	}
	/**
	 * Scores 0 to 8 go to the front arrays and scores from 9 on go to the back arrays at index i -
	 * 9. A stroke of -1 is kept in the hole arrays but adds 0 to both totals, so strokes 4, -1, 5
	 * give GrossTotal19 = 9.
	 */
	public GameComparison(UserGolf gameUser) {
		userGolf = gameUser;
		NetHoles19 = new int[9];
		GrossHoles19 = new int[9];
		NetHoles1018 = new int[9];
		GrossHoles1018 = new int[9];
		for (int i = 0; i < gameUser.arrayScore.size(); i++) {
			Score score = gameUser.arrayScore.get(i);
			if (i < 9) {
				GrossTotal19 += score.getStroke() == -1 ? 0 : score
						.getStroke();
				GrossHoles19[i] = score.getStroke();
				NetTotal19 += score.getStroke() == -1 ? 0 : score
						.getNetValue();
				NetHoles19[i] = score.getNetValue();
			} else {
				GrossTotal1018 += score.getStroke() == -1 ? 0 : score
						.getStroke();
				GrossHoles1018[i - 9] = score.getStroke();
				NetTotal1018 += score.getStroke() == -1 ? 0 : score
						.getNetValue();
				NetHoles1018[i - 9] = score.getNetValue();
			}
		}
		GrossTotal = GrossTotal19 + GrossTotal1018;
		NetTotal += NetTotal19 + NetTotal1018;
	}
}
