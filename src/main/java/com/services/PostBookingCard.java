/*
 * Background task that books a tee time and then routes the user by the server's reply.
 * onPreExecute shows a progress dialog, and doInBackground posts a JSON booking built from the tee
 * time, the form strings and static GC24Config and BlockedFragment values. onPostExecute checks
 * the reply for known failure phrases and shows an alert. Otherwise it either opens a payment page
 * in the browser or opens ReservationActivity1 with the parsed reservation. ctx must be an
 * Activity, because it is cast to one to finish it and to show alerts.
 */
package com.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.activity.ReservationActivity1;
import com.common.GC24Config;
import com.quarevex.BlockedFragment;
import com.obritor.BookingCard;
import com.obritor.ReservationGolf;
import com.obritor.TeeTime;
import com.obritor.UserGolf;

import selretor.com.ludiino.Golfconnect24Application;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PostBookingCard extends AsyncTask<String, String, String> {
    Context ctx;
    ProgressDialog pd;
    UserGolf userGolf = UserGolf.getInstance();
    TeeTime teetime;
    /**
     * Form values by position: [0] name, [1] email, [2] phone; at least three entries are
     * required.
     */
    String[] strArr;

    public PostBookingCard(Context context, TeeTime tee, String[] str) {
        ctx = context;
        strArr = str;
        teetime = tee;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pd = new ProgressDialog(ctx);
        pd.setMessage("loading");
        pd.show();
    }


    /**
     * Returns the raw response body. On any exception, including a non-numeric tee time id or a
     * short strArr, it returns "done". That string matches none of the phrases in onPostExecute
     * and fails JSON parsing, so the user sees the generic failure alert.
     */
    @Override
    protected String doInBackground(String... strings) {
        String url = GC24Config.getServer() + "api/v2/booking/";
        try {
            MultipartEntity entity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);
            HttpClient httpClient = WebService.getHttpClient();
            HttpPost postRequest = new HttpPost(url);
            postRequest.setHeader("Authorization", "Token " + userGolf.getToken());
            postRequest.setHeader("content-type", "application/json");
            JSONObject obj = new JSONObject();
            obj.put("id", Integer.parseInt(teetime.getId()));
            obj.put("name", strArr[0]);
            obj.put("email", strArr[1]);
            obj.put("date", teetime.getDate());
            obj.put("player_count", GC24Config.initGolf);
            obj.put("total_cost", GC24Config.totalprice);
            obj.put("phone", strArr[2]);
            obj.put("voucher", GC24Config.voucherCode);
            obj.put("hole", GC24Config.initHold);
            obj.put("buggy_qty", BlockedFragment.numberBuddy);
            obj.put("caddy_qty", BlockedFragment.numberCaddy);
            // Pay-now bookings send type "F" with the tee time's total discount; others send "N"
            // with its plain discount.
            if (GC24Config.isPayNow) {
                obj.put("payment_type", "F");
                obj.put("discount", teetime.getTotalDiscount());
            } else {
                obj.put("payment_type", "N");
                obj.put("discount", teetime.getDiscount());
            }
            StringEntity se = new StringEntity(obj.toString());
            postRequest.setEntity(se);

            HttpResponse response = httpClient.execute(postRequest);
            HttpEntity responseEntity = response.getEntity();
            String result = "";

            if (response != null) {
                result = EntityUtils.toString(responseEntity);
            } else {
                result = "done";
            }
            return result;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "done";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The checks are case-insensitive and run in this order, so a reply containing both deal
        // phrases is reported as a deal end.
        if (s.toLowerCase().contains("discount_deal_end")) {
            Golfconnect24Application.getInstance().isShowDialogBookingFail = true;
            Golfconnect24Application.getInstance().textDeailBooking = "Sorry, Deal is now ended & price will be reset.";
            openAlert(Golfconnect24Application.getInstance().textDeailBooking);
        } else if (s.toLowerCase().contains("discount_deal_start")) {
            Golfconnect24Application.getInstance().isShowDialogBookingFail = true;
            Golfconnect24Application.getInstance().textDeailBooking = "This tee time got new hot deal. Please try again!";
            openAlert(Golfconnect24Application.getInstance().textDeailBooking);
        } else if (s.toLowerCase().contains("teetime is booked")) {
            Golfconnect24Application.getInstance().isShowDialogBookingFail = true;
            Golfconnect24Application.getInstance().textDeailBooking = "Sorry, this tee time is booked by another golfer. Please select another one.";
            openAlert(Golfconnect24Application.getInstance().textDeailBooking);
        } else {
            // The same pay-now flag that shaped the request decides how the reply is parsed.
            if (GC24Config.isPayNow) {
                try {
                    JSONObject object = new JSONObject(s);
                    // the payment link is the third comma-separated part of "detail", wrapped in quotes
                    String[] strArr = object.getString("detail").split(",");
                    // For a detail of `ok, 5, "a\/b"`, the third part trims to `"a\/b"`. Cutting
                    // the first and last chars gives `a\/b`, and removing backslashes gives `a/b`.
                    // With two or fewer parts nothing happens and the user stays on the screen.
                    if (strArr.length > 2) {
                        String linkPaypal = strArr[2].trim();
                        String url = linkPaypal.substring(1, linkPaypal.length() - 1);
                        url = url.replace("\\", "");
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        ctx.startActivity(i);
                        ((Activity) ctx).finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Golfconnect24Application.getInstance().isShowDialogBookingFail = true;
                    Golfconnect24Application.getInstance().textDeailBooking = "Sorry, booking failed. Please try again.";
                    openAlert(Golfconnect24Application.getInstance().textDeailBooking);
                }
            } else {
                // A successful non-pay-now reply carries the reservation as a "detail" object,
                // which is passed on as a Serializable extra.
                try {
                    JSONObject object = new JSONObject(s);
                    JSONObject jsonObject = object.getJSONObject("detail");
                    ReservationGolf reservation = new ReservationGolf(jsonObject);
                    Intent intent = new Intent(ctx, ReservationActivity1.class);
                    Bundle bund = new Bundle();
                    bund.putSerializable("reservation", reservation);
                    intent.putExtras(bund);
                    ctx.startActivity(intent);
                    ((Activity) ctx).finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Golfconnect24Application.getInstance().isShowDialogBookingFail = true;
                    Golfconnect24Application.getInstance().textDeailBooking = "Sorry, booking failed. Please try again.";
                    openAlert(Golfconnect24Application.getInstance().textDeailBooking);
                }
            }

        }

        // Dismissed on every path, after any navigation or alert has been started.
        pd.dismiss();
    }

    /**
     * Sets a booking date of tomorrow, which rolls into the next month from the last day, then
     * opens the golf course screen through the application.
     */
    private void gotoBookingListActivity(Activity activity) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.add(Calendar.DAY_OF_MONTH, 1);
        BookingCard mBookingCard = new BookingCard();
        try {
            mBookingCard.setDate(gc);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Golfconnect24Application.startGolfCourseActivity(activity);


    }

    /**
     * Pressing OK leads to the golf course screen; the dialog is skipped when the activity is
     * already finishing.
     */
    private void openAlert(String m) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setMessage(m);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        gotoBookingListActivity((Activity) ctx);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        if (!((Activity) ctx).isFinishing()) {
            alertDialog.show();
        }
    }

}
