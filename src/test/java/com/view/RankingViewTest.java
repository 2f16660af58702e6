/*
 * Checks that ranking rows are ordered by their position, read as a number.
 */
package com.view;

import static org.junit.Assert.assertEquals;

import com.obritor.RankingObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class RankingViewTest {

    private static RankingObject player(String rank, String name) {
        RankingObject object = new RankingObject();
        object.setPosition(rank);
        object.setUserName(name);
        return object;
    }

    @Test
    public void playersAreListedByRankWithTheUnrankedLast() {
        // "10" comes after "2", so positions compare as numbers, not as text. The row with a null
        // position goes last instead of failing.
        ArrayList<RankingObject> sorted = RankingView.sortByRank(new ArrayList<>(Arrays.asList(
                player("10", "Lan"), player(null, "Minh"), player("2", "Hoa"), player("1", "Tuan"))));
        assertEquals("Tuan", sorted.get(0).getUserName());
        assertEquals("Hoa", sorted.get(1).getUserName());
        assertEquals("Lan", sorted.get(2).getUserName());
        assertEquals("Minh", sorted.get(3).getUserName());
    }
}
