/*
 * Static helpers for fetching HTTP content, validating user input and checking device network
 * state. downLoadUrlInBuffer gets a pooled client from getHttpClient and shuts that client down
 * after each call. downLoadUrlInBuffer1 and downloadFile use a plain URLConnection instead;
 * downloadFile calls makeDir to prepare the target folder and closeQuietly to release its streams.
 * hasNetWorkConnection combines isWifiEnable and is3GEnable. The only shared state is the static
 * constants, so any method can be called from any thread in any order.
 */
package com.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class BaseService {
    /**
     * Character limit used by checkTextContent; the three TEXT_* codes below are its possible
     * results.
     */
    public static final int TEXT_MAX = 140;
    public static final int TEXT_EMPTY = 1;
    public static final int TEXT_OVER140 = 2;
    public static final int TEXT_IN140 = 0;


    public static final int TIMEOUT = 10000;
    private static final String TAG = "BaseService";
    /**
     * downloadFile treats a URL string shorter than this as nothing to fetch and returns true
     * without touching the file.
     */
    private static int K_URL_MIN_LENGTH = 3;
    /**
     * Chunk size, in chars for downLoadUrlInBuffer1 and in bytes for downloadFile.
     */
    private static int K_BUFFER_SIZE = 2048;
    /**
     * Thirty seconds in milliseconds; getHttpClient uses it for the connect, read and pool-wait
     * defaults, and downLoadUrlInBuffer then replaces the connect and read values with its own
     * timeout argument.
     */
    public static final int HTTP_TIMEOUT = 30 * 1000;

    /**
     * Performs a GET and returns the body as one string, or null when the response has no entity
     * or any exception occurs. A new client is built for every call and shut down in the finally
     * block, so connections are never reused across calls.
     */
    public static String downLoadUrlInBuffer(String url, String auth_token, int timeout) {
        BufferedReader in = null;
        HttpClient client = null;
        try {
            client = getHttpClient();

            HttpGet request = new HttpGet();
            // Only spaces are encoded, because the URI constructor throws on a raw space; any
            // other illegal character throws here and the method returns null.
            request.setURI(new URI(url.replace(" ", "%20")));
            // The header is sent only for a non-empty token, in the form "Token " followed by the
            // token.
            if (!TextUtils.isEmpty(auth_token)) {
                request.setHeader("Authorization", "Token " + auth_token);
            }
            // The caller's timeout, in milliseconds, is applied to connecting and reading on both
            // the request and the client.
            HttpParams httpParameters = request.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
            HttpConnectionParams.setSoTimeout(httpParameters, timeout);

            HttpParams clientParams = client.getParams();
            HttpConnectionParams
                    .setConnectionTimeout(clientParams, timeout);
            HttpConnectionParams.setSoTimeout(clientParams, timeout);
            HttpConnectionParams
                    .setConnectionTimeout(clientParams, timeout);
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);

            HttpResponse response = client.execute(request);
            Header[] headers = response.getAllHeaders();
            for (Header header : headers) {
            }

            StringBuffer sb = new StringBuffer("");
            if (response.getEntity() != null) {
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            } else {
                return null;
            }
            String line = "";
            // readLine drops line terminators, so lines are joined with no separator: a body of
            // "a\nb" comes back as "ab".
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            in.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (client != null) {
                // Shutting down the manager closes every connection this call's client opened.
                client.getConnectionManager().shutdown();
            }
        }

        return null;
    }

    /**
     * Reads the whole body through URLConnection with a 10 s read timeout and no connect timeout.
     * Unlike downLoadUrlInBuffer, line breaks are kept, and on failure it returns an empty string
     * rather than null.
     */
    public static String downLoadUrlInBuffer1(String url) {

        String str = "";
        StringBuffer sb = new StringBuffer();
        InputStream is = null;
        try {

            URL obUrl = new URL(url);
            URLConnection conn = obUrl.openConnection();
            conn.setReadTimeout(10000);
            conn.connect();
            is = conn.getInputStream();
            InputStreamReader reader = new InputStreamReader(is);
            char[] buf = new char[K_BUFFER_SIZE];
            int numread;
            // read returns -1 at end of stream, which ends the loop.
            while ((numread = reader.read(buf)) > 0) {
                sb.append(buf, 0, numread);
            }
            str = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeQuietly(is);
        }
        return str;
    }

    /**
     * Downloads urlStr into the file at path. It returns false when urlStr is null, when an
     * existing non-empty file must not be overwritten, and after a completed download. It returns
     * true when the URL string is shorter than three characters or when any exception occurs.
     */
    public static boolean downloadFile(String path, String urlStr, boolean isOverwrite) {
        if (urlStr == null)
            return false;

        if (urlStr.length() < K_URL_MIN_LENGTH)
            return true;

        urlStr = urlStr.replace(" ", "%20");

        String fPath = path;

        File localFile = new File(fPath);
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            // An existing empty file is replaced even when isOverwrite is false; only a non-empty
            // file is protected.
            if (localFile.exists()) {
                if (!isOverwrite) {
                    if (localFile.length() > 0) {
                        return false;
                    }
                }
                localFile.delete();
                localFile.createNewFile();
            } else {
                // Parent folders must exist first, or createNewFile throws an IOException.
                makeDir(fPath);
                localFile.createNewFile();
            }
            fos = new FileOutputStream(fPath);
            URL obUrl = new URL(urlStr);
            URLConnection conn = obUrl.openConnection();
            conn.connect();
            is = conn.getInputStream();
            byte[] buffer = new byte[K_BUFFER_SIZE];
            int numread;
            while ((numread = is.read(buffer)) > 0) {
                fos.write(buffer, 0, numread);
                // Each chunk is flushed as it is written, so the file grows while the download
                // runs.
                fos.flush();
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The file was created before connecting, so an empty or partly written file stays at
            // path. On a later call with isOverwrite false, a partial file is kept, while an empty
            // one is fetched again.
            return true;
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
        }

        return false;

    }

    /**
     * Creates the parent folders of a file path, not the path itself. A path with no parent makes
     * new File(null) throw a NullPointerException, which is caught and printed.
     */
    public static void makeDir(String sPath) {
        try {
            File aFile = new File(sPath);
            File parentFile = new File(aFile.getParent());

            parentFile.mkdirs();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores null and only prints an IOException, so it can run in a finally block without hiding
     * an earlier exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean checkEmail(String inputMail) {

        Pattern pattern;

        String EMAIL_PATTERN = "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+";

        pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(inputMail);

        return matcher.matches();
    }

    /**
     * Accepts digits only; because of the star, an empty string also matches. "0901234567" passes,
     * while "+84 90" fails.
     */
    public static boolean checkPhoneNumber(String inputPhoneNumber) {

        Pattern pattern;

        String PHONE_NUMBER_PATTERN = "^[0-9]*$";

        pattern = Pattern.compile(PHONE_NUMBER_PATTERN);
        Matcher matcher = pattern.matcher(inputPhoneNumber);

        return matcher.matches();
    }

    /**
     * Returns TEXT_EMPTY (1) for null or "", TEXT_OVER140 (2) for 141 or more chars, and
     * TEXT_IN140 (0) otherwise. Exactly 140 chars counts as within the limit.
     */
    public static int checkTextContent(String text) {
        if (TextUtils.isEmpty(text)) {
            return TEXT_EMPTY;
        } else if (text.length() > TEXT_MAX) {
            return TEXT_OVER140;
        } else
            return TEXT_IN140;
    }

    /**
     * A throwaway DefaultHttpClient supplies default params and a scheme registry. The returned
     * client is then built on a ThreadSafeClientConnManager so threads can share it. The first
     * client's manager is shut down once its registry has been copied. Callers own the returned
     * client and should shut down its connection manager when done.
     */
    public static HttpClient getHttpClient() {
        // maximum number of connection allowed per host
        final int MAX_CONNECTIONS_PER_HOST = 12;

        // maximum number of total connections allowed
        final int MAX_TOTAL_CONNECTIONS = 40;

        HttpClient mHttpClient = new DefaultHttpClient();

        ClientConnectionManager mgr = mHttpClient.getConnectionManager();
        HttpParams params = mHttpClient.getParams();

        //timeout until a connection is established
        HttpConnectionParams.setConnectionTimeout(params, HTTP_TIMEOUT);
        //timeout to receive data
        HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUT);
        // How long a request waits for a free pooled connection.
        ConnManagerParams.setTimeout(params, HTTP_TIMEOUT);

        // Each host gets at most 12 pooled connections, and the pool holds 40 in total.
        ConnPerRoute connPerRoute = new ConnPerRouteBean(
                MAX_CONNECTIONS_PER_HOST);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
        ConnManagerParams.setMaxTotalConnections(params,
                MAX_TOTAL_CONNECTIONS);

        mHttpClient = new DefaultHttpClient(
                new ThreadSafeClientConnManager(params, mgr
                        .getSchemeRegistry()), params);
        mgr.shutdown();

        return mHttpClient;
    }

    /**
     * Builds the same pooled client as getHttpClient with the same per-host and total limits, but
     * keeps the library's default timeouts.
     */
    public static HttpClient getHttpClient2() {
        // maximum number of connection allowed per host
        final int MAX_CONNECTIONS_PER_HOST = 12;

        // maximum number of total connections allowed
        final int MAX_TOTAL_CONNECTIONS = 40;

        HttpClient mHttpClient = new DefaultHttpClient();

        ClientConnectionManager mgr = mHttpClient.getConnectionManager();
        HttpParams params = mHttpClient.getParams();

        ConnPerRoute connPerRoute = new ConnPerRouteBean(
                MAX_CONNECTIONS_PER_HOST);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
        ConnManagerParams.setMaxTotalConnections(params,
                MAX_TOTAL_CONNECTIONS);

        mHttpClient = new DefaultHttpClient(
                new ThreadSafeClientConnManager(params, mgr
                        .getSchemeRegistry()), params);

        return mHttpClient;
    }

    /**
     * Returns true when the active network is both available and connected, whatever its type. A
     * null context or no active network gives false.
     */
    public static boolean is3GEnable(Context ac) {
        if (ac != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) ac
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                if (mNetworkInfo.isAvailable() && mNetworkInfo.isConnected()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }

        }
        return false;
    }

    /**
     * True only when Wi-Fi is on and associated; a network id of -1 means no network is joined.
     */
    public static boolean isWifiEnable(Context ac) {
        if (ac != null) {
            WifiManager mWifiManager = (WifiManager) ac.getSystemService(Context.WIFI_SERVICE);
            if (mWifiManager != null && mWifiManager.isWifiEnabled()
                    && mWifiManager.getConnectionInfo() != null
                    && mWifiManager.getConnectionInfo().getNetworkId() != -1) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * A missing setting reads as 0, which means off. Unlike the checks above, a null context is
     * not guarded here.
     */
    public static boolean isAirplaneModeOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }


    /**
     * The Wi-Fi check runs first, and the other check runs only when it is false.
     */
    public static boolean hasNetWorkConnection(Context ac) {
        return (isWifiEnable(ac) || is3GEnable(ac));
    }
}
