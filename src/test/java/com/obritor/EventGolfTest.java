/*
 * Checks that converting an old-model event to the new Event model keeps its time and title
 * unchanged.
 */
package com.obritor;

import static org.junit.Assert.assertEquals;

import com.activity.StandInRunner;
import com.obritor.newmodel.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EventGolfTest {

    @Test
    public void anEventKeepsItsTimeAndTitleInTheNewModel() {
        EventGolf invitation = new EventGolf();
        invitation.setTime("07:30");
        invitation.setTitle("Thai Country Club");
        // Only time and title are set, so the conversion has to work with every other field left
        // at its default.
        Event event = invitation.convertToNewModel();
        assertEquals("07:30", event.getTime());
        assertEquals("Thai Country Club", event.getTitle());
    }
}
