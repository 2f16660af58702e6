/*
 * Lazily created singleton that owns one Smack XMPP TCP connection used for group chat. connect
 * builds or reuses that connection, registers the history and stanza-id extension providers, turns
 * on fixed-delay reconnection, and attaches one shared connection listener and one synchronous
 * stanza listener. When the socket comes up, the connection listener logs in with credentials read
 * from IOSystem, and each connection state change is posted on the EventBus as an
 * XMPPConnectionStateEvent. Incoming group-chat messages and room presences are parsed and handed
 * to a single XMPPResultListener, and group-chat messages also store a conversation timestamp
 * through DatabaseHelper. Callers must call connect before login, sendGroupMsg, getHistory or
 * joinRoom, because these use the connection field directly.
 */
package com.welvelix;

import android.text.TextUtils;
import android.util.Log;

import com.velmetia.XMPPConnectionStateEvent;
import com.utils.DebugUtils;
import com.utils.IOSystem;
import com.welvelix.database.DatabaseHelper;
import com.welvelix.models.Conversation;
import com.welvelix.models.GHistoryIQ;
import com.welvelix.models.GMessage;
import com.welvelix.models.Msg;
import com.welvelix.models.StanzaIdExtensionProvider;
import com.welvelix.utils.GHistoryProdvider;
import com.welvelix.utils.XMPPUtils;

import selretor.com.ludiino.Golfconnect24Application;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ExceptionCallback;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.xmlpull.v1.XmlPullParser;

public class XMPPCore {
  private ConnectionConfiguration connConfig;
  private XMPPTCPConnection connection;
  /**
   * Single shared instance, created by getInstance on its first call.
   */
  private static XMPPCore mCore;
  /**
   * Only one listener at a time; setXmppResultListener replaces it. May be null, and every use
   * checks it before calling.
   */
  private XMPPHelper.XMPPResultListener xmppResultListener;
  /**
   * Registered in connect as the provider for MAM "result" extensions, and it receives the same
   * listener, so parsed history reaches that listener too.
   */
  private GHistoryProdvider gHistoryProdvider = new GHistoryProdvider();

  private XMPPCore() {

  }

  public static XMPPCore getInstance() {
    if (mCore == null) {
      mCore = new XMPPCore();
    }
    return mCore;
  }

  /**
   * Resource part passed to connection.login. It is kept across logins for the same account and
   * replaced by the deviceId argument when it is empty or when the account changes.
   */
  private String resource = "";

  /**
   * Last user name passed to login; disconnect clears it, so the next login takes a fresh
   * resource.
   */
  private String account = "";

  /**
   * One shared listener instance; connect removes it before adding it, so a reused connection
   * never holds it twice.
   */
  private ConnectionListener handleConnectListener = new AbstractConnectionListener() {

    @Override
    public void connected(XMPPConnection connection) {
      super.connected(connection);

      EventBus.getDefault().post(new XMPPConnectionStateEvent(XMPPConnectionStateEvent
          .XMPPConectionState.CONNECTED));
      DebugUtils.showErrorLog("XMPPCore:handleConnectListener:connected() isconnected:",
          connection.isConnected(),
          XMPPCore.class);
      if (xmppResultListener != null) {
        xmppResultListener.onXmppResultReceive(XMPPHelper.XMPPMethod.Connect,
            connection.isConnected());
      }

      // Log in automatically once the socket is up but not yet authenticated
      if (connection.isConnected() && !XMPPCore.this.connection.isAuthenticated()) {
        // Checks authentication on the outer connection field, not on the callback argument. The
        // deviceId is the current time in seconds, e.g. 1234567890123 ms gives "1234567890", but
        // login keeps the old resource when the account is unchanged. Failures are only logged, so
        // the connection stays unauthenticated.
        try {
          XMPPCore.this.login(
              IOSystem.getUserIdXMPP(Golfconnect24Application.getContext()),
              IOSystem.getUserPassXMPP
                  (Golfconnect24Application.getContext()), String.valueOf(System
                  .currentTimeMillis() / 1000L));
        } catch (Exception e) {
          e.printStackTrace();
          Logger.logLogin("XMPPCore connected() Exception " + e.getMessage());
        }
      }
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
      super.authenticated(connection, resumed);

      EventBus.getDefault().post(new XMPPConnectionStateEvent(XMPPConnectionStateEvent
          .XMPPConectionState.AUTHENTICATED));
      DebugUtils.showErrorLog("XMPPCore:handleConnectListener:connected() authenticated:",
          connection.isConnected(),
          XMPPCore.class);
      if (xmppResultListener != null) {
        // Reports Login success only for a connected, authenticated, non-anonymous session; any
        // other state is reported as a failure.
        if (connection.isConnected() && connection.isAuthenticated() && !connection
            .isAnonymous()) {
          xmppResultListener.onXmppResultReceive(XMPPHelper.XMPPMethod.Login, true);
        } else {
          xmppResultListener.onXmppResultReceive(XMPPHelper.XMPPMethod.Login, false);
        }
      }
    }

    @Override
    public void connectionClosedOnError(Exception e) {
      super.connectionClosedOnError(e);

      EventBus.getDefault().post(new XMPPConnectionStateEvent(XMPPConnectionStateEvent
          .XMPPConectionState.CLOSE_ON_ERROR));
      DebugUtils.showErrorLog("XMPPCore:handleConnectListener:connected() connectionClosedOnError:",
          e.getMessage(),
          XMPPCore.class);
    }

    @Override
    public void reconnectionSuccessful() {
      EventBus.getDefault().post(new XMPPConnectionStateEvent(XMPPConnectionStateEvent
          .XMPPConectionState.RECONNECT_SUCCESS));
      DebugUtils.showErrorLog("XMPPCore:handleConnectListener:connected() reconnectionSuccessful:",
          "111",
          XMPPCore.class);
      super.reconnectionSuccessful();
    }

    @Override
    public void connectionClosed() {

      super.connectionClosed();
      EventBus.getDefault().post(new XMPPConnectionStateEvent(XMPPConnectionStateEvent
          .XMPPConectionState.CLOSE));
      Logger.logLogin("XMPPCore:connectionClosed");
      DebugUtils.showErrorLog("XMPPCore:handleConnectListener:connected() connectionClosed:",
          "--",
          XMPPCore.class);
    }

    @Override
    public void reconnectionFailed(Exception e) {

      EventBus.getDefault().post(new XMPPConnectionStateEvent(XMPPConnectionStateEvent
          .XMPPConectionState.RECONNECT_FAILED));
      super.reconnectionFailed(e);

      DebugUtils.showErrorLog("XMPPCore:handleConnectListener:connected() reconnectionFailed:",
          e
              .getMessage(),
          XMPPCore.class);
      Logger.logLogin("XMPPCore:reconnectionFailed");
    }

    @Override
    public void reconnectingIn(int seconds) {

      EventBus.getDefault().post(new XMPPConnectionStateEvent(XMPPConnectionStateEvent
          .XMPPConectionState.RECONNECTING));
      DebugUtils.showErrorLog("XMPPCore:handleConnectListener:connected() reconnectingIn:", seconds,
          XMPPCore.class);
      super.reconnectingIn(seconds);
    }
  };
  /**
   * Registered in setConnection for every stanza. It branches on the Message type and handles
   * Presences only when they come from rooms.
   */
  private StanzaListener stanzaListener = new StanzaListener() {

    @Override
    public void processPacket(Stanza stanza) {
      Log.v("XmppDebug", "Stanza");
      if (stanza instanceof Message) {
        Message msg = (Message) stanza;
        switch (msg.getType()) {
          case groupchat:
            try {

              // Re-serialises the stanza to XML and parses it with parseMsg; when that returns
              // null, parseMsg2 reads the Message object instead.
              XmlPullParser parser = PacketParserUtils.getParserFor(stanza.toXML().toString());
              Msg data = XMPPUtils.parseMsg(parser);
              if (data == null) {
                data = XMPPUtils.parseMsg2((Message) stanza);
              }
              // If both parsers return null, this line throws and the catch below drops the
              // message before the database write or the listener call.
              Log.v("XmppDebug", "StanzaListener " + data.getDeliveryStatusKey());
              // The message and the conversation get the same event id, derived from the sender
              // address, so the stored conversation matches the message.
              data.setEventId(XMPPUtils.getPureAddress(msg.getFrom()));
              Conversation conversation = new Conversation();
              conversation.setEventId(XMPPUtils.getPureAddress(msg.getFrom()));
              // Last activity is stored as the local receipt time in milliseconds, as a string,
              // not a server timestamp.
              conversation.setLastTime("" + System.currentTimeMillis());
              Logger.log("last time:" + conversation.getLastTime());
              // Stored with a null return listener before the result listener is notified.
              DatabaseHelper.getInstance().insertConversation(null, conversation);

              if (xmppResultListener != null && data != null) {
                // Replaces any timestamp the parser set with the local receipt time in
                // milliseconds.
                data.setTimeStamp("" + System.currentTimeMillis());
                xmppResultListener.onXmppResultReceive(XMPPHelper.XMPPMethod.ReceiveMsg, data);
              }
            } catch (Exception e) {
              e.printStackTrace();
              Logger.log("process packet Exception:" + e.getMessage());
            }

            break;

          case normal:
            // Archived (MAM) results carry conversation info
            if (stanza.getExtension("urn:xmpp:mam:0") != null) {
              // Parsed together with the sender by parseConversation. An empty payload or a null
              // result stores nothing, and the store callback only logs.
              String payload = stanza.getExtension("urn:xmpp:mam:0").toXML().toString();

              if (!TextUtils.isEmpty(payload)) {
                Conversation conversation = XMPPUtils.parseConversation(stanza.getFrom(), payload);
                if (conversation != null) {
                  DatabaseHelper.getInstance().insertConversation(new DatabaseHelper.IDataReturnListener() {

                    @Override
                    public void onDataReturn(Object data) {
                      Logger.log("insertConversation done");
                    }
                  }, conversation);
                }
              }
            }
            break;
          case error:
            // Error-type messages are not parsed; they only post MESSAGE_ERROR.
            EventBus.getDefault().post(new XMPPConnectionStateEvent(XMPPConnectionStateEvent
                .XMPPConectionState.MESSAGE_ERROR));
            break;
          default:
            break;

        }
      } else if (stanza instanceof Presence) {
        Log.v("XmppDebug", "Presence");
        Logger.logLogin("XMPPCore  processPacket" + stanza.toXML().toString());
        // Only presences whose sender isFromRoom accepts are processed; all others are only
        // logged.
        boolean isRoom = XMPPUtils.isFromRoom(stanza.getFrom());

        if (isRoom) {
          Presence presence = (Presence) stanza;

          String roomName = XMPPUtils.getPureAddress(stanza.getFrom());

          List<ExtensionElement> lstEx = presence.getExtensions();
          for (ExtensionElement extension : lstEx) {
            // Each MUCUser extension produces one callback carrying the occupant nick. The
            // available type is reported as a join, and any other presence type is reported as a
            // leave.
            if (extension instanceof MUCUser) {
              MUCUser statusExt = (MUCUser) extension;
              Logger.logLogin("XMPPCore mucUser " + statusExt.getItem().getJid() + ";" + statusExt
                  .getItem().getRole().name());
              String userName = statusExt.getItem().getNick();
              Logger.log("XMPPCore joinRoom:" + stanza.getFrom() + ";" + stanza.getTo());

              if (presence.getType() == Presence.Type.available) {
                if (xmppResultListener != null) {
                  xmppResultListener.onXmppResultReceive(XMPPHelper.XMPPMethod.ReceiveJoinRoom,
                      XMPPUtils.getPureAddress(roomName), userName);
                }
              } else {
                if (xmppResultListener != null) {
                  xmppResultListener.onXmppResultReceive(XMPPHelper.XMPPMethod.ReceiveLeaveRoom,
                      XMPPUtils.getPureAddress(roomName), userName);
                }
              }
            }
          }
        }
      }

    }
  };
  private ArrayList<String> groupMsg = new ArrayList<String>();

  public String getConferenceDomain() {
    return "@conference."
        + "xmpp.example";
  }

  public String getDomain() {
    return "@" + "xmpp.example";
  }

  /**
   * Does nothing when a connection is already connected. Otherwise it requires TLS on port 5222
   * and reuses the disconnected connection unless a different user had logged in on it.
   */
  public void connect() throws Exception {
    Logger.logLogin("XMPPCore:connect()");

    if (connection == null || !connection.isConnected()) {
      XMPPTCPConnectionConfiguration.Builder config = XMPPTCPConnectionConfiguration.builder();
      config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
      config.setServiceName("xmpp.example");
      config.setHost("chat-server.example");
      config.setPort(5222);
      config.setDebuggerEnabled(true);
      config.setSendPresence(true);
      // These setters are static, so they change the defaults process-wide, not only for this
      // connection.
      XMPPTCPConnection.setUseStreamManagementResumptionDefault(true);
      XMPPTCPConnection.setUseStreamManagementDefault(true);

      // Reuse the existing connection unless a different user is now logged in
      if (connection == null) {
        connection = new XMPPTCPConnection(config.build());
      } else {
        if (!TextUtils.isEmpty(connection.getUser())) {
          String userLoggedIn = connection.getUser().split("@")[0];
          if (!TextUtils.isEmpty(userLoggedIn) && !userLoggedIn.equals(IOSystem
              .getUserIdXMPP(Golfconnect24Application.getContext()))) {
            connection = new XMPPTCPConnection(config.build());
          }
        }
      }
      // ProviderManager registrations are process-wide and keyed by element name and namespace, so
      // repeated connect calls reuse the same keys.
      ProviderManager.addExtensionProvider("result"
          , "urn:xmpp:mam:0", gHistoryProdvider);

      ProviderManager.addExtensionProvider("stanza-id"
          , "urn:xmpp:sid:0", new StanzaIdExtensionProvider());
      ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(connection);
      // After a drop, reconnection is retried every 10 seconds at a fixed delay;
      // setEnabledPerDefault also covers managers created for later connections.
      if (reconnectionManager != null) {
        ReconnectionManager.setEnabledPerDefault(true);
        reconnectionManager.enableAutomaticReconnection();
        reconnectionManager.setFixedDelay(10);
        reconnectionManager.setReconnectionPolicy(ReconnectionManager.ReconnectionPolicy
            .FIXED_DELAY);
      }

      // Replies that do not arrive within 5000 ms fail with a no-response error; joinRoom reuses
      // this timeout for createOrJoin.
      connection.setPacketReplyTimeout(5000L);
      SmackConfiguration.setDefaultPacketReplyTimeout(5000);

      try {
        connection.removeConnectionListener(handleConnectListener);
      } catch (Exception ex) {

      }
      connection.addConnectionListener(handleConnectListener);

      try {
        if (!connection.isConnected()) {
          Logger.logLogin("XMPPCore:call connect");
          // Connect failures are only logged, not thrown, so callers must check isConnected to
          // learn the outcome.
          connection.connect();
        }
      } catch (Exception e) {
        e.printStackTrace();
        Logger.logLogin("XMPPCore:call connect Exception " + e.getMessage());
      }

      // Attaches the stanza listener to the connection, which may be newly created.
      setConnection(connection);
    }
  }

  public void sendGroupMsg(final com.welvelix.models.Msg msg) throws IOException, XMPPException,
      SmackException {
    // When not connected, nothing is sent and no error is raised. Success and send errors reported
    // by the callbacks are only logged, while exceptions thrown by the send call are logged and
    // then rethrown.
    if (connection.isConnected()) {
      Log.v("XmppDebug", "connected " + isConnected());
      GMessage message = new GMessage(msg);

      try {
        connection.sendStanzaWithResponseCallback(message, new StanzaFilter() {

          @Override
          public boolean accept(Stanza stanza) {
            return true;
          }
        }, new StanzaListener() {

          @Override
          public void processPacket(Stanza stanza) throws SmackException.NotConnectedException {
            Log.v("XmppDebug", "sendGroupMsg success");
          }
        }, new ExceptionCallback() {

          @Override
          public void processException(Exception exception) {
            Log.v("XmppDebug", "sendGroupMsg " + exception.getMessage());
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
        Logger.logLogin("sendGroupMsg exception " + e.getMessage());
        throw e;
      }

    }
  }

  public void shutdown() {
    if (connection != null) {
      // Unlike disconnect, this leaves account, resource and joinedAllRoom unchanged.
      connection.instantShutdown();
    }
  }

  public void disconnect() throws SmackException.NotConnectedException {
    if (connection != null) {
      joinedAllRoom = false;
      // The unavailable presence is sent as the connection closes. Clearing account makes the next
      // login choose a new resource.
      Presence presence = new Presence(Presence.Type.unavailable);
      account = "";
      connection.disconnect(presence);
      if (groupMsg != null) {
        groupMsg.clear();
      }
    }
  }

  public void leaveRoom(String roomName) throws XMPPException.XMPPErrorException,
      SmackException.NoResponseException, SmackException.NotConnectedException {
    // An empty name throws NullPointerException. Leaving happens only while the room is joined, so
    // a second call does nothing.
    if (TextUtils.isEmpty(roomName)) {
      throw new NullPointerException("room name must be not null");
    }
    MultiUserChat muc = getMuc(roomName.split("@")[0] + getConferenceDomain());

    if (muc.isJoined()) {
      muc.leave();
    }
  }

  public void login(String userName, String passWord, String deviceId) throws IOException,
      XMPPException, SmackException {
    Logger.logLogin("XMPPCore:login() " + userName);
    // When the socket is down, this only connects and returns; authentication then happens from
    // the connected callback. Once the session is authenticated, the call does nothing.
    if (!connection.isConnected()) {
      connection.connect();
    } else if (!connection.isConnected() || !connection.isAuthenticated()) {
      if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
        throw new NullPointerException("account or password not be empty");
      }
      // Keep the previous resource unless the account changed
      if (TextUtils.isEmpty(resource) || !account.equals(userName)) {
        resource = deviceId;
        account = userName;
      }
      connection.login(userName, passWord, resource);
      Presence p = new Presence(Presence.Type.available);
      connection.sendStanza(p);

      // Static default for rosters created afterwards; with manual mode, subscription requests are
      // not accepted automatically.
      Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);

      // An anonymous session is treated as a failure and thrown as NullPointerException, after the
      // available presence has already been sent.
      if (connection.isAnonymous()) {
        throw new NullPointerException("Login fail, login with Anonymous");
      }
    }
  }

  /**
   * Returns null when there is no connection; otherwise it asks MultiUserChatManager for the room
   * built from getPureAddress plus the conference suffix.
   */
  public MultiUserChat getMuc(String roomName) {
    MultiUserChat chat = null;
    if (connection != null) {
      String domainName = XMPPUtils.getPureAddress(roomName);
      domainName = domainName + getConferenceDomain();
      if (!TextUtils.isEmpty(domainName)) {
        MultiUserChatManager multiUserChatManager = MultiUserChatManager
            .getInstanceFor(connection);
        chat = multiUserChatManager.getMultiUserChat(domainName);
      }
    }
    return chat;
  }

  private void setConnection(XMPPTCPConnection connection) {
    this.connection = connection;
    if (connection != null) {

      // Removing before adding keeps a single registration of the shared listener. Because it is
      // synchronous, the listener runs for each stanza in arrival order.
      connection.removeSyncStanzaListener(stanzaListener);
      StanzaFilter stanzaFilter = new StanzaFilter() {

        @Override
        public boolean accept(Stanza stanza) {

          return true;
        }
      };
      connection.addSyncStanzaListener(stanzaListener, stanzaFilter);
    }
  }

  public void getHistory(String groupName) {
    String roomJid = groupName.split("@")[0];
    roomJid += getConferenceDomain();
    try {
      String userJid = IOSystem.getUserIdXMPP(Golfconnect24Application.getContext()) +
          getDomain() + "/" + String.valueOf(System.currentTimeMillis() / 1000L);
      GHistoryIQ iq = new GHistoryIQ(userJid, roomJid);
      String rev = iq.toXML().toString();
      Logger.logLogin("XMPPCore:getHistory " + rev);

      PacketCollector _packetCollector = connection.createPacketCollectorAndSend(iq);
      Logger.logLogin("XMPPCore:getHistory " + _packetCollector.getCollectedCount());
      // The collector is cancelled right after sending, so no results are read here; the logged
      // count is whatever had arrived by that moment.
      _packetCollector.cancel();
    } catch (Exception exception) {
      exception.printStackTrace();
      Logger.logLogin("XMPPCore:getHistory  Exception " + exception.getMessage());
    }
  }

  /**
   * Static and volatile; disconnect resets it to false.
   */
  private static volatile boolean joinedAllRoom = false;

  public void joinRoom(String roomName, String nickName, String password, int historyCount) throws
      XMPPException.XMPPErrorException, SmackException.NoResponseException,
      SmackException.NotConnectedException, SmackException {
    if (TextUtils.isEmpty(roomName)) {
      throw new NullPointerException("room name must be not null");
    }
    // Stored before the join attempt, so getRoomName returns the last requested room even when
    // joining fails.
    this.roomName = roomName;
    String roomJid = roomName.split("@")[0] + getConferenceDomain();

    Logger.logLogin("XMPPCore:joinRoom " + roomJid);
    MultiUserChat muc = getMuc(roomJid);
    // Passes no history settings; failures are thrown to the caller, and the call throws when
    // getMuc returned null because no connection exists.
    muc.createOrJoin(nickName, password, null, connection.getPacketReplyTimeout());
  }

  public boolean isConnected() {
    // False when connect has never created a connection.
    return connection != null && connection.isConnected();
  }

  public boolean isAuthenticated() {
    // Anonymous sessions do not count as authenticated.
    return connection != null && connection.isAuthenticated() && !connection.isAnonymous();
  }

  public void setXmppResultListener(XMPPHelper.XMPPResultListener listener) {
    xmppResultListener = listener;
    // The same listener also goes to the history provider, so archive results and live events
    // reach one receiver.
    gHistoryProdvider.setXMPPResultListener(listener);
  }

  public String getRoomName() {
    return roomName;
  }

  /**
   * Last room passed to joinRoom; empty until then.
   */
  private String roomName = "";
}
