/*
 * Gson maps a currency row onto this class. It accepts three spellings of each key, so the same
 * class reads the PascalCase, snake_case and camelCase forms.
 */
package com.obritor.newmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A currency the tee-time prices can be shown in, with its selling rate against VND.
 */
public class Currency implements Serializable {

    @SerializedName(value = "CurrencyCode", alternate = {"currency_code", "currencyCode"})
    private String currencyCode;

    @SerializedName(value = "CurrencyName", alternate = {"currency_name", "currencyName"})
    private String currencyName;

    /**
     * The rate is kept as a float, while getSell widens it to double. For example, 0.1f comes back
     * as 0.10000000149011612, not 0.1.
     */
    @SerializedName(value = "Sell", alternate = {"sell"})
    private float sell;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public double getSell() {
        return sell;
    }

    public void setSell(float sell) {
        this.sell = sell;
    }
}
