/*
 * Holds one golf reservation built from a JSON object, keeping almost every value as the text the
 * JSON gave. The constructor hands the JSON to init, which copies each key that is present into
 * its field, turns four keys into booleans and cuts total_cost and unit_price down to whole-number
 * text. Keys the JSON lacks leave fields at their declared defaults. An exception outside the
 * per-key guards ends init early, so the fields after it stay unset. The getters and setters read
 * and write the same public fields directly.
 */
package com.obritor;

import android.util.Log;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ReservationGolf implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization from rejecting stored instances after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Counts, codes and status stay strings with no numeric check; book_type is never read by init
     * and is only set through setBook_type.
     */
    public String id, reservation_code, player_count, player_checkin_count, payment_type, status, book_type;
    /**
     * False until init finds payment_status text equal to true, ignoring case.
     */
    public boolean payment_status;
    /**
     * Of these, init normalizes only total_cost; paid_amount, qr_url, hole and gifts keep the JSON
     * text unchanged.
     */
    public String hole, total_cost, paid_amount, qr_url, gifts;
    public String checkin, created, customer_phone, gcevent_name;
    public String discount, teetime_date;
    public String customer_name, golfcourse_address, customer_email, golfcourse_name, teetime_time;
    /**
     * In a declaration with several names the initializer binds only to the last one, so
     * cancel_day starts as an empty string while unit_price, description, teetime_id and
     * cancel_url start null.
     */
    public String unit_price, description, teetime_id, cancel_url, cancel_day = "";
    /**
     * Likewise only closed_day gets "0" and buggy_qty and caddy_qty start null; init never reads a
     * closed_day key, so it stays "0" unless setClosed_day changes it.
     */
    public String buggy_qty, caddy_qty, closed_day = "0";
    public boolean buggy = false, caddy = false, food_voucher = false;
    public String golfcourse_id;

    /**
     * Field initializers run before this body, so init starts from the declared defaults.
     */
    public ReservationGolf(JSONObject json) {


        init(json);
    }


    /**
     * init assigns only keys that are present, so calling it again with a smaller JSON object
     * overwrites just those fields and leaves the rest as they were.
     */
    public void init(JSONObject json) {
        // One outer catch covers every key: if a getString or a conversion without its own try
        // throws, every key after it is skipped and the message is logged.
        try {
            if (json.has("gifts"))
                gifts = json.getString("gifts");

            // Each boolean key has its own try, so a bad value cannot abort the whole parse.
            // parseBoolean gives true only for the text true in any case, so "TRUE" is true while
            // "1" or "yes" is false.
            if (json.has("food_voucher"))
                try {
                    food_voucher = Boolean.parseBoolean(json.getString("food_voucher").toString());
                } catch (Exception e) {
                }


            // As with food_voucher, a failed read keeps payment_status at its previous value.
            if (json.has("payment_status"))
                try {
                    payment_status = Boolean.parseBoolean(json.getString("payment_status"));
                } catch (Exception e) {
                }

            if (json.has("buggy"))
                try {
                    buggy = Boolean.parseBoolean(json.getString("buggy"));
                } catch (Exception e) {
                }

            if (json.has("caddy"))
                try {
                    caddy = Boolean.parseBoolean(json.getString("caddy"));

                } catch (Exception e) {
                }


            if (json.has("id"))
                id = json.getString("id");


            if (json.has("reservation_code"))
                reservation_code = json.getString("reservation_code");


            if (json.has("player_count"))
                player_count = json.getString("player_count");


            if (json.has("player_checkin_count"))
                player_checkin_count = json.getString("player_checkin_count");


            if (json.has("payment_type"))
                payment_type = json.getString("payment_type");


            if (json.has("status"))
                status = json.getString("status");


            if (json.has("customer_phone"))
                customer_phone = json.getString("customer_phone");



            if (json.has("gcevent_name"))
                gcevent_name = json.getString("gcevent_name");


            if (json.has("hole"))
                hole = json.getString("hole");


            if (json.has("total_cost")) {
                total_cost = json.getString("total_cost");
                // Plain decimals are cut at the dot with no rounding, so "250000.75" becomes
                // "250000"; the E test leaves "1.5E6" for the next step. Pattern.quote is needed
                // because split takes a regex, where a bare dot matches every character and leaves
                // no piece to index.
                if (total_cost.contains(".") && !total_cost.contains("E")) {
                    total_cost = total_cost.split(Pattern.quote("."))[0];
                }
                if (total_cost.contains("E")) {
                    try {
                        // Splitting "1.5E6" gives "1.5" and "6", so the mantissa is scaled by ten
                        // to the sixth and the field becomes "1500000".
                        String[] value_ = total_cost.split("E");
                        int mu = Integer.parseInt(value_[1]);
                        // longValue drops any fraction left after scaling, so "1.2345E2" yields
                        // 123.
                        long f = new BigDecimal(value_[0]).scaleByPowerOfTen(mu).longValue();
                        total_cost = String.valueOf(f);

                    } catch (Exception e) {
                        // A failed conversion only logs here, leaving total_cost as the raw text
                        // with its E, and init goes on to the next key.
                        android.util.Log.d("TAG", e.getLocalizedMessage());
                    }
                }
            }


            // paid_amount is not normalized, so "1000.50" stays as given even though total_cost
            // loses its fraction.
            if (json.has("paid_amount"))
                paid_amount = json.getString("paid_amount");


            if (json.has("qr_url"))
                qr_url = json.getString("qr_url");


            if (json.has("checkin"))
                checkin = json.getString("checkin");


            if (json.has("teetime_date"))
                teetime_date = json.getString("teetime_date");


            if (json.has("reservation_code"))
                reservation_code = json.getString("reservation_code");


            if (json.has("player_count"))
                player_count = json.getString("player_count");


            if (json.has("player_checkin_count"))
                player_checkin_count = json.getString("player_checkin_count");


            if (json.has("payment_type"))
                payment_type = json.getString("payment_type");


            if (json.has("status"))
                status = json.getString("status");


            if (json.has("customer_phone"))
                customer_phone = json.getString("customer_phone");


            if (json.has("customer_name"))
                customer_name = json.getString("customer_name");


            if (json.has("golfcourse_address"))
                golfcourse_address = json.getString("golfcourse_address");

            if (json.has("golfcourse_id"))
                golfcourse_id = json.getString("golfcourse_id");


            if (json.has("customer_email"))
                customer_email = json.getString("customer_email");


            if (json.has("golfcourse_name"))
                golfcourse_name = json.getString("golfcourse_name");


            if (json.has("discount")) {
                discount = json.getString("discount");
            }


            if (json.has("teetime_time"))
                teetime_time = json.getString("teetime_time");


            if (json.has("cancel_url"))
                cancel_url = json.getString("cancel_url");


            // unit_price checks for an exponent first. BigDecimal parses the whole text and
            // toBigInteger truncates toward zero, so "1.2E5" becomes "120000". There is no local
            // try here, so unparseable text with an E ends init and leaves description,
            // teetime_id, created, cancel_day, caddy_qty and buggy_qty unset.
            if (json.has("unit_price")) {
                unit_price = json.getString("unit_price");
                if (unit_price.contains("E")) {
                    unit_price = new BigDecimal(unit_price).toBigInteger().toString();
                } else if (unit_price.contains(".")) {
                    // Without an exponent the text is cut at the dot as for total_cost, so "99.99"
                    // becomes "99".
                    unit_price = unit_price.split(Pattern.quote("."))[0];
                }
            }

            if (json.has("description"))
                description = json.getString("description");


            if (json.has("teetime_id"))
                teetime_id = json.getString("teetime_id");


            if (json.has("created"))
                created = json.getString("created");


            // cancel_day keeps its empty-string default when the key is absent.
            if (json.has("cancel_day"))
                cancel_day = json.getString("cancel_day");

            if (json.has("caddy_qty"))
                caddy_qty = json.getString("caddy_qty");

            if (json.has("buggy_qty"))
                buggy_qty = json.getString("buggy_qty");

        } catch (Exception ex) {
            // Fields assigned before the failure keep their values, and no exception reaches the
            // caller.
            android.util.Log.d("TAG", ex.getMessage());
        }


    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getReservation_code() {
        return reservation_code;
    }

    public void setReservation_code(String reservation_code) {
        this.reservation_code = reservation_code;
    }


    public String getPlayer_count() {
        return player_count;
    }

    public void setPlayer_count(String player_count) {
        this.player_count = player_count;
    }


    public String getPlayer_checkin_count() {
        return player_checkin_count;
    }

    public void setPlayer_checkin_count(String player_checkin_count) {
        this.player_checkin_count = player_checkin_count;
    }


    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



    public String getBook_type() {
        return book_type;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }


    public String getHole() {
        return hole;
    }

    public void setHole(String hole) {
        this.hole = hole;
    }


    /**
     * After init this holds whole-number text, or the raw E-notation text if conversion failed;
     * setTotal_cost stores whatever it is given without normalizing.
     */
    public String getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }


    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }


    public String getQr_url() {
        return qr_url;
    }

    public void setQr_url(String qr_url) {
        this.qr_url = qr_url;
    }

    public String getCheckin() {
        return checkin;
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }


    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }


    public String getCustomer_phone() {
        return customer_phone;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }


    public String getGcevent_name() {
        return gcevent_name;
    }

    public void setGcevent_name(String gcevent_name) {
        this.gcevent_name = gcevent_name;
    }


    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTeetime_date() {
        return teetime_date;
    }

    public void setTeetime_date(String teetime_date) {
        this.teetime_date = teetime_date;
    }


    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getGolfcourse_address() {
        return golfcourse_address;
    }

    public void setGolfcourse_address(String golfcourse_address) {
        this.golfcourse_address = golfcourse_address;
    }


    public String getCustomer_email() {
        return customer_email;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }


    public String getGolfcourse_name() {
        return golfcourse_name;
    }

    public void setGolfcourse_name(String golfcourse_name) {
        this.golfcourse_name = golfcourse_name;
    }


    public String getTeetime_time() {
        return teetime_time;
    }

    public void setTeetime_time(String teetime_time) {
        this.teetime_time = teetime_time;
    }

    /**
     * setUnit_price also stores text as given, so only values that came through init have their
     * fraction removed.
     */
    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getTeetime_id() {
        return teetime_id;
    }

    public void setTeetime_id(String teetime_id) {
        this.teetime_id = teetime_id;
    }

    public String getCancel_url() {
        return cancel_url;
    }

    public void setCancel_url(String cancel_url) {
        this.cancel_url = cancel_url;
    }

    public String getCancel_day() {
        return cancel_day;
    }

    public void setCancel_day(String cancel_day) {
        this.cancel_day = cancel_day;
    }

    public String getClosed_day() {
        return closed_day;
    }

    public void setClosed_day(String closed_day) {
        this.closed_day = closed_day;
    }

    public String getBuggy_qty() {
        return buggy_qty;
    }

    public void setBuggy_qty(String buggy_qty) {
        this.buggy_qty = buggy_qty;
    }

    public String getCaddy_qty() {
        return caddy_qty;
    }

    public void setCaddy_qty(String caddy_qty) {
        this.caddy_qty = caddy_qty;
    }

    public boolean isBuggy() {
        return buggy;
    }

    public void setBuggy(boolean buggy) {
        this.buggy = buggy;
    }

    public boolean isFood_voucher() {
        return food_voucher;
    }

    public void setFood_voucher(boolean food_voucher) {
        this.food_voucher = food_voucher;
    }

    public String getGifts() {
        return gifts;
    }

    public void setGifts(String gifts) {
        this.gifts = gifts;
    }

    public boolean isCaddy() {
        return caddy;
    }

    public void setCaddy(boolean caddy) {
        this.caddy = caddy;
    }

    public boolean isPayment_status() {
        return payment_status;
    }

    public void setPayment_status(boolean payment_status) {
        this.payment_status = payment_status;
    }
}
