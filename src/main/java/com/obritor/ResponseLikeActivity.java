/*
 * Holds status, code and detail strings from a like-activity response.
 */
package com.obritor;

public class ResponseLikeActivity {
    public String status;
    public String code;
    public String detail;

}
