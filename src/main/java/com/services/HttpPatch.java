/*
 * An Apache HttpPost that reports PATCH as its method, so a PATCH request carries a body.
 */
package com.services;

import org.apache.http.client.methods.HttpPost;

public class HttpPatch extends HttpPost {
    public static final String METHOD_PATCH = "PATCH";

    public HttpPatch(String url) {
        super(url);
    }

    public String getMethod() {
        return METHOD_PATCH;
    }
}
