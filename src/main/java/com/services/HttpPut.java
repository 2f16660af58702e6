/*
 * HttpPost subclass whose request method is reported as "PUT", so a body can be sent with that
 * method.
 */
package com.services;

import org.apache.http.client.methods.HttpPost;

public class HttpPut extends HttpPost {
    public static final String METHOD_PATCH = "PUT";

    public HttpPut(String url) {
        super(url);

    }

    public String getMethod() {
        return METHOD_PATCH;
    }
}
