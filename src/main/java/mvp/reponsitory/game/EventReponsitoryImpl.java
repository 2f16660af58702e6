/*
 * Implements EventReponsitory by handing each call straight to the XmlCache singleton, which is
 * fetched once in the constructor. It therefore shares the same stored event with every other
 * XmlCache user.
 */
package mvp.reponsitory.game;

import android.content.Context;

import com.obritor.newmodel.Event;

import mvp.reponsitory.datacache.XmlCache;

public class EventReponsitoryImpl implements EventReponsitory {

    private XmlCache mXmlCache;

    public EventReponsitoryImpl(Context context) {
        mXmlCache = XmlCache.getInstance(context);
    }

    @Override
    public Event getCurrentEvent() {
        return mXmlCache.getCurrentEvent();
    }

    @Override
    public void saveCurrentEvent(Event event) {
        mXmlCache.saveCurrentEvent(event);
    }

    @Override
    public void deleteCurrentEvent() {
        mXmlCache.deleteCurrentEvent();
    }
}
