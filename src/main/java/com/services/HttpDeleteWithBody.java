/*
 * An Apache HttpPost that reports DELETE as its method, so a DELETE request can carry a body
 * entity.
 */
package com.services;

import org.apache.http.client.methods.HttpPost;

public class HttpDeleteWithBody extends HttpPost {
    public static final String METHOD_DELETE = "DELETE";

    public HttpDeleteWithBody(String url) {
        super(url);
    }

    public String getMethod() {
        return METHOD_DELETE;
    }
}
