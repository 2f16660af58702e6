/*
 * Wraps XMPPCore behind a lazily created singleton. Each public action starts a new XMPPTask with
 * a method tag and positional arguments, so the network work runs off the calling thread. Results
 * come back through one XMPPResultListener, which the constructor registers with XMPPCore. That
 * listener logs each result and passes incoming messages and room joins on to every registered
 * OnRoomListener.
 */
package com.welvelix;

import android.util.Log;

import com.utils.IOSystem;
import com.welvelix.models.Msg;

import selretor.com.ludiino.Golfconnect24Application;

import java.util.HashSet;

import org.jivesoftware.smackx.muc.MultiUserChat;

public class XMPPHelper {
    /**
     * XMPPTask has no case for the three Receive* tags; they only label results arriving in the
     * listener below.
     */
    public enum XMPPMethod {
        Connect,Login,JoinRoom,LeaveRoom,SendMsg,
        ReceiveMsg,ReceiveJoinRoom,ReceiveLeaveRoom,GetHistory,
        Logout,Shutdown
    }

    public interface XMPPResultListener {
        void onXmppResultReceive(XMPPMethod method,Object ...datas);
    }

    static XMPPHelper instance;
    /**
     * Because this is a set, adding the same listener twice registers it once, and addRoomListener
     * keeps null out.
     */
    private HashSet<OnRoomListener> roomListeners = new HashSet<>();

    private boolean isTest=true;

    public static XMPPHelper getInstance() {
        if(instance==null) {
            instance = new XMPPHelper();
        }
        return instance;
    }

    private XMPPHelper() {
        XMPPCore.getInstance().setXmppResultListener(xmppResultListener);
    }

    /**
     * The datas array is positional per method: Login carries a Boolean, ReceiveMsg a Msg, and
     * both room events two Strings. Any other shape makes these casts throw. Login and
     * ReceiveLeaveRoom are only logged and reach no room listener.
     */
    private XMPPResultListener xmppResultListener = new XMPPResultListener() {
        @Override
        public void onXmppResultReceive(XMPPMethod method, Object... datas) {
            switch (method) {
                case Login:
                    boolean isLogin=(Boolean)datas[0];
                    Logger.logLogin("XMPPHelper:onXmppResultReceive() login:" +isLogin);
                    break;
                case ReceiveMsg:
                    Msg msg=(Msg)datas[0];
                    Log.v("xmppdev", "msg status " + msg.getDeliveryStatusKey() + " " +msg.getBody());
                    Logger.logLogin("XMPPHelper:onXmppResultReceive() ReceiveMsg:" + msg.getBody());
                    for(OnRoomListener listener:roomListeners) {
                        if(listener!=null) {
                            listener.onReceiveMsg(msg);
                        }
                    }
                    break;
                case ReceiveJoinRoom:
                    Logger.logLogin("XMPPHelper:onXmppResultReceive() ReceiveJoinRoom:" + datas[0]+";"+datas[1]);
                    for(OnRoomListener listener:roomListeners) {
                        if(listener!=null) {
                            listener.onJoinRoom((String) datas[0],(String)datas[1]);
                        }
                    }
                    break;
                case ReceiveLeaveRoom:
                    Logger.logLogin("XMPPHelper:onXmppResultReceive() ReceiveLeaveRoom:" + datas[0]+";"+datas[1]);
                    break;
            }
        }
    };

    /**
     * When there is no connection, only a Connect task starts, and userId and pass are not passed
     * on, so no Login task runs in that call. The third Login argument is the current time in
     * whole seconds, for example 5999 ms gives "5".
     */
    public void login(String userId,String pass) {
        Logger.logLogin("XMPPHelper:login " + userId);
        // Connect first if needed, otherwise log in with the current time in seconds
        if(!XMPPCore.getInstance().isConnected()) {
            (new XMPPTask(XMPPMethod.Connect)).execute();
        } else {
            (new XMPPTask(XMPPMethod.Login)).execute(userId,pass,String.valueOf(System.currentTimeMillis()/1000));
        }

    }

    public void logout() {
        (new XMPPTask(XMPPMethod.Logout)).execute();
    }

    public void sendMsg(Msg msg) {
        (new XMPPTask(XMPPMethod.SendMsg)).execute(msg);
    }

    public void getHistory(String roomName) {
        (new XMPPTask(XMPPMethod.GetHistory)).execute(roomName);
    }

    /**
     * This reads XMPPCore directly instead of starting a task, so it answers at once; a room with
     * no MultiUserChat counts as not joined.
     */
    public boolean isRoomJoined(String roomName) {
        MultiUserChat muc=XMPPCore.getInstance().getMuc(roomName);
        if(muc!=null) {
            return muc.isJoined();
        } else {
            return false;
        }
    }

    /**
     * The last argument must stay an int, since XMPPTask casts it to Integer. The user id comes
     * from IOSystem, not from a parameter.
     */
    public void joinRoom(String roomName) {
        (new XMPPTask(XMPPMethod.JoinRoom)).execute(roomName, IOSystem.getUserIdXMPP( Golfconnect24Application.getContext()),"",50);
    }

    public void leaveRoom(String roomName) {
        (new XMPPTask(XMPPMethod.LeaveRoom)).execute(roomName);
    }

    public void addRoomListener(OnRoomListener roomListener) {
        if(roomListener!=null) {
            roomListeners.add(roomListener);
        }
    }

    public void removeRoomListener(OnRoomListener roomListener) {
        roomListeners.remove(roomListener);
    }

}
