/*
 * Makes a blocking GET with 30-second connect and read timeouts and returns the body as a UTF-8
 * string. It returns null on a non-2xx status or on any exception.
 */
package mvp.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private static final int TIME_OUT = 30000;

    /** The body of a GET (sent with the user's token when there is one), or null when it fails. */
    public static String requestHttpGET(String url, String token) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);
            if (!TextUtils.isEmpty(token)) {
                // An empty or null token sends no Authorization header.
                connection.setRequestProperty("Authorization", "Token " + token);
            }
            // Integer division keeps the status class: 404/100 is 4, so the result is null, while
            // 204/100 is 2, so the body is read.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // The bytes are decoded as UTF-8 whatever charset the response declares.
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns.
                connection.disconnect();
            }
        }
    }
}
