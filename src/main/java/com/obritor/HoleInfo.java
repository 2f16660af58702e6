package com.obritor;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A note on a hole as the server sends it (hole_info items).
 */
public class HoleInfo implements Serializable {
    String data;

    public HoleInfo(JSONObject json) {
        this.data = json.toString();
    }
}
