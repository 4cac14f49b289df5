/*
 * Holds one queued logging request: an action plus the write or send payload that action needs.
 */
package cn.alnora.log;

class LoganModel {

    enum Action{
        WRITE,
        SEND,
        FLUSH
    }

    Action action;
    WriteAction writeAction;
    SendAction sendAction;


    /**
     * FLUSH needs no payload; WRITE and SEND also need their payload to be present and to pass its
     * own isValid.
     */
    boolean isValid(){
        if(action == null){
            return false;
        }
        if(action == Action.SEND && ( sendAction == null || !sendAction.isValid())){
            return false;
        }
        if(action == Action.WRITE && (writeAction == null || !writeAction.isValid())){
            return false;
        }
        return true;
    }
}
