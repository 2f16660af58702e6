/*
 * Sends one JSON POST to the booking hold endpoint with the stored user's token and an id and
 * status built from the two string arguments. It returns the response body as text, or null on any
 * failure.
 */
package com.services;

import android.os.AsyncTask;

import com.common.GC24Config;
import com.obritor.UserGolf;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Holds a tee time while the user books it, or lets it go: execute(teetimeId, "1") holds it,
 * execute(teetimeId, "0") releases it.
 */
public class PostBookingOnHold extends AsyncTask<String, Void, String> {
    /**
     * Read once when the task is made; if the instance is null, an empty token is sent.
     */
    UserGolf userGolf = UserGolf.getInstance();

    @Override
    protected String doInBackground(String... strings) {
        String url = GC24Config.getServer() + "api/booking/hold/";
        try {
            HttpClient httpClient = WebService.getHttpClient();
            HttpPost postRequest = new HttpPost(url);
            postRequest.setHeader("Authorization", "Token " + (userGolf == null ? "" : userGolf.getToken()));
            postRequest.setHeader("content-type", "application/json");
            JSONObject obj = new JSONObject();
            // Both arguments must be decimal integers; anything else throws, is logged, and the
            // task returns null.
            obj.put("id", Integer.parseInt(strings[0]));
            obj.put("status", Integer.parseInt(strings[1]));
            postRequest.setEntity(new StringEntity(obj.toString()));
            HttpResponse response = httpClient.execute(postRequest);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status outside 200 to 299 gives null without reading the body, so a refusal and
            // a network error both look like null to the caller.
            if (statusCode < 200 || statusCode >= 300) {
                return null;
            }
            return EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
