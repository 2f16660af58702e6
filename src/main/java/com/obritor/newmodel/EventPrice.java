/*
 * Gson fills a ticket option of an event from JSON, while the screen sets the quantity.
 * getPriceWithFormat turns the text price into a number before formatting it.
 */
package com.obritor.newmodel;

import com.google.gson.annotations.SerializedName;
import com.utils.Ulti;

import java.io.Serializable;

/**
 * A ticket option of an official event; the quantity is what the user asks for.
 */
public class EventPrice implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("display")
    private String display;

    @SerializedName("price")
    private String price;

    /**
     * This field has no annotation, so Gson still maps it by its field name "quantity". It stays
     * null until it is set.
     */
    private Integer quantity;

    public String getId() {
        return id;
    }

    public String getDisplay() {
        return display;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceWithFormat() {
        // The price is parsed first, so "250000" becomes 250000.0. A null price throws
        // NullPointerException and non-numeric text throws NumberFormatException; neither is
        // caught here.
        return Ulti.formatPrice.format(Double.valueOf(price));
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
