package com.welvelix;

import android.os.AsyncTask;
import android.util.Log;

public class XMPPTask extends AsyncTask<Object, Void, Void> {
    private XMPPHelper.XMPPMethod method;

    public XMPPTask(XMPPHelper.XMPPMethod method) {
        this.method = method;
    }

    @Override
    protected Void doInBackground(Object... params) {
        try {
            switch (method) {
                case SendMsg:
                    Log.v("aa","SendMsg");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("XMPPTask Exception " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

}
