/*
 * Declares the read, save and delete operations for one current Event.
 */
package mvp.reponsitory.game;

import com.obritor.newmodel.Event;

public interface EventReponsitory {

    Event getCurrentEvent();

    void saveCurrentEvent(Event event);

    void deleteCurrentEvent();
}
