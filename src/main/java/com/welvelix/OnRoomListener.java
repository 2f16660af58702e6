/*
 * Callback contract for room joins, by user and room name, and for received messages.
 */
package com.welvelix;

import com.welvelix.models.Msg;

public interface OnRoomListener {

    void onJoinRoom(String userName, String roomName);

    void onReceiveMsg(Msg msg);
}
