/*
 * Presenter for the hole input screen that hands the running game and its event to their
 * repositories. It saves each one on demand and deletes both together when the game ends or is
 * abandoned.
 */
package mvp.ui.holeinput;

import com.obritor.GameTotal;
import com.obritor.newmodel.Event;

import mvp.base.BasePresenter;
import mvp.reponsitory.game.EventReponsitory;
import mvp.reponsitory.game.GameReponsitory;

public class HoleInputPresenter extends BasePresenter<HoleInputView> {
    private GameReponsitory mGameReponsitory;
    private EventReponsitory mEventReponsitory;

    public HoleInputPresenter(HoleInputView view, GameReponsitory gameReponsitory, EventReponsitory eventReponsitory) {
        super(view);
        mGameReponsitory = gameReponsitory;
        mEventReponsitory = eventReponsitory;
    }

    public void saveCurrentGame(GameTotal gameTotal){
        mGameReponsitory.saveCurrentGame(gameTotal);
    }

    public void saveCurrentEvent(Event event){
        mEventReponsitory.saveCurrentEvent(event);
    }

    /**
     * Clears the game first, then the event, in one call.
     */
    public void delete(){
        mGameReponsitory.deleteCurrentGame();
        mEventReponsitory.deleteCurrentEvent();
    }


}
