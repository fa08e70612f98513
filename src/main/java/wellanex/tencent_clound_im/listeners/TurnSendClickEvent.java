/*
 * A singleton Observable that pushes a list of strings to its observers whenever turnSendInit is
 * called.
 */
package wellanex.tencent_clound_im.listeners;

import java.util.List;
import java.util.Observable;

public class TurnSendClickEvent extends Observable {
    private static TurnSendClickEvent instance = new TurnSendClickEvent();
    
    private TurnSendClickEvent() {}
    
    public static TurnSendClickEvent getInstance() {
        // The instance is created eagerly, so this branch only runs after clear has nulled it,
        // giving a new object without the old observers.
        if (instance == null) {
            instance = new TurnSendClickEvent();
        }
        return instance;
    }
    
    public void turnSendInit(List<String> listData ) {
        setChanged();
        notifyObservers(listData);
    }
    public void clear(){
        if(instance != null){
            instance = null;
        }
    }
}
