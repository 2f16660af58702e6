/*
 * Background task that fetches a golf course's terms from the server and passes one policy text to
 * a callback. onPreExecute shows a progress dialog and builds the URL from the course id.
 * doInBackground sends an authorized GET and picks a JSON field by isCancel and the device
 * language. onPostExecute dismisses the dialog and calls the listener only for a non-null result.
 */
package com.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.common.GC24Config;
import com.obritor.UserGolf;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTermsAndConditionsAsyncTask extends AsyncTask<String, String, String> {
    ProgressDialog pd;
    UserGolf userGolf = UserGolf.getInstance();
    String id;
    /**
     * When true, the "policy" fields are read; when false, the "request_policy" fields are read.
     */
    boolean isCancel;
    String url;
    private Context mContext;
    private OnGetPolicySuccess mOnGetPolicySuccess;

    public GetTermsAndConditionsAsyncTask(Context ctx, String _id, boolean c, OnGetPolicySuccess onGetPolicySuccess) {
        id = _id;
        isCancel = c;
        this.mContext = ctx;
        this.mOnGetPolicySuccess = onGetPolicySuccess;
    }

    /**
     * A transport error leaves response null, so the task returns null and the listener is not
     * called.
     */
    @Override
    protected String doInBackground(String... strings) {
        HttpClient httpClient = WebService.getHttpClient();
        HttpGet httpget = new HttpGet(url);
        httpget.setHeader("Authorization", "Token " + userGolf.getToken());
        httpget.setHeader("content-type", "application/json");
        HttpResponse response = null;
        try {
            response = httpClient.execute(httpget);
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        String result = null;

        if (response != null) {

            HttpEntity responseEntity = response.getEntity();
            // the raw response is returned when no policy field is present
            result = null;
            try {
                // Because result holds the raw body before parsing, a JSONException still returns
                // that raw text. An IOException while reading the body leaves result null.
                result = EntityUtils.toString(responseEntity);
                JSONObject object = new JSONObject(result);
                if (isCancel) {
                    // Only the "vi" language reads the unsuffixed field; every other language
                    // reads the "_en" variant.
                    if (Locale.getDefault().getLanguage().equals("vi")) {
                        if (object.has("policy")) {
                            result = object.getString("policy");
                        }
                    } else {
                        if (object.has("policy_en")) {
                            result = object.getString("policy_en");
                        }
                    }
                } else {
                    if (Locale.getDefault().getLanguage().equals("vi")) {
                        if (object.has("request_policy")) {
                            result = object.getString("request_policy");
                        }
                    } else {
                        if (object.has("request_policy_en")) {
                            result = object.getString("request_policy_en");
                        }
                    }
                }

            } catch (ParseException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pd.dismiss();

        }
        return result;
    }

    /**
     * Runs after doInBackground, so pd is already set; a null result only closes the dialog.
     */
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        pd.dismiss();
        if (mOnGetPolicySuccess != null && s != null)
            mOnGetPolicySuccess.getPocilySuccess(s);


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pd = new ProgressDialog(mContext);
        pd.setMessage("loading");
        pd.show();
        // The URL is built here rather than in the constructor. AsyncTask runs onPreExecute before
        // doInBackground, so url is set by the time the request is sent. An id of 12 gives server
        // + "api/golfcourse/12/terms/".
        url = GC24Config.getServer() + "api/golfcourse/" + id + "/terms/";

    }


    /**
     * Receives the selected policy text once the request and field lookup have produced a non-null
     * string.
     */
    public interface OnGetPolicySuccess {

        public void getPocilySuccess(String response);

    }
}
