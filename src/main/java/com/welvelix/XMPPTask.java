/*
 * Runs one XMPPCore call on an AsyncTask background thread, chosen by the method tag given at
 * construction and fed by execute's arguments in fixed positions. Any exception, including a bad
 * cast or a missing argument, is printed and logged and never reaches the caller. The task returns
 * nothing.
 */
package com.welvelix;

import android.os.AsyncTask;

import com.welvelix.models.Msg;

public class XMPPTask extends AsyncTask<Object, Void, Void> {
    private XMPPHelper.XMPPMethod method;

    public XMPPTask(XMPPHelper.XMPPMethod method) {
        this.method = method;
    }

    @Override
    protected Void doInBackground(Object... params) {
        try {
            XMPPCore core = XMPPCore.getInstance();
            // Tags without a case here, such as the Receive* ones, do nothing.
            switch (method) {
                case Connect:
                    core.connect();
                    break;
                case Login:
                    core.login((String) params[0], (String) params[1], (String) params[2]);
                    break;
                case JoinRoom:
                    core.joinRoom((String) params[0], (String) params[1], (String) params[2], (Integer) params[3]);
                    break;
                case LeaveRoom:
                    core.leaveRoom((String) params[0]);
                    break;
                case SendMsg:
                    core.sendGroupMsg((Msg) params[0]);
                    break;
                case GetHistory:
                    core.getHistory((String) params[0]);
                    break;
                case Logout:
                    core.disconnect();
                    break;
                case Shutdown:
                    core.shutdown();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("XMPPTask Exception " + e.getMessage());
        }
        return null;
    }

    /**
     * Nothing is delivered back here; XMPPHelper receives outcomes through the listener it
     * registers with XMPPCore.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

}
