/*
 * Shows the details of one golf reservation taken from the launching intent, and lets the user ask
 * for it to be cancelled. onCreate first calls initsView, which reads the serialized
 * ReservationGolf and binds the views. It then fills the screen from that object and from static
 * flags on BlockedFragment. Tee time, tee date and booking date may arrive as formatted text or as
 * numbers, so each is normalised. Tapping the cancel row checks the days left against cancel_day,
 * then shows a refusal alert or a confirmation; confirming runs CancelTeetime, which posts off the
 * main thread and updates the status.
 */
package com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.GC24Config;
import com.quarevex.BlockedFragment;
import com.lib.imageLoader.ImageLoader;
import com.obritor.BookingCard;
import com.obritor.ReservationGolf;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.Ulti;

import selretor.com.ludiino.R;

import java.text.ParseException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.util.EntityUtils;

public class ReservationActivity extends Activity {

    ImageView img_reser;
    TextView txt_golfcourse, txt_teetime, txt_nameuser, txt_numberofplayer,
            txt_bookon, txt_total_totalprice, txt_status, txt_teetimehours, txt_include, txtidqr;
    RelativeLayout rlIncluded;
    TextView txt_title3, txt_title2;
    ImageButton btn_baricon, clock;
    LinearLayout cancallinear;
    TextView hintcancel;
    BookingCard mBookingCard;
    ReservationGolf reserItem;
    UserGolf userGolf = UserGolf.getInstance();
    TextView free;
    /**
     * Parsed from cancel_day at the end of onCreate; it stays 0 when cancel_day is empty,
     * unparsable or never reached because an earlier status check threw, so the cancel click then
     * compares the remaining days against 0.
     */
    int cancelday;
    RelativeLayout relfreelayout;
    /**
     * Tee time as a long, set only when teetime_time has no colon and is read as a number.
     */
    long result = 0;

    // Parses a tee date sent in scientific notation (e.g. "1.4E12") into a long
    private long partTeeTime(String teedate) {
        // Splits the text at "E" into a mantissa and an exponent and multiplies them, so "1.4E12"
        // becomes 1.4 × 10^12 = 1400000000000. Text without an "E" gives a one-element array and
        // result[1] throws; the only caller wraps this in a try and logs it.
        String[] result = teedate.split("E");
        double base = Double.parseDouble(result[0]);
        int exponent = Integer.parseInt(result[1]);
        long teeresult = (long) (base * Math.pow(10, exponent));
        return teeresult;
    }

    Context ctx;
    String time = null;
    String date = null;
    String dateon = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);

        ctx = this;

        // Must run first: it assigns reserItem from the "reservation" extra and binds the views
        // that every later statement dereferences, so the activity needs that extra to be present.
        initsView();
        txt_title3 = (TextView) findViewById(R.id.bar_title3);
        txt_title2 = (TextView) findViewById(R.id.bar_title2);
        btn_baricon = (ImageButton) findViewById(R.id.bar_iconback);
        hintcancel = (TextView) findViewById(R.id.hintcancel);
        clock = (ImageButton) findViewById(R.id.clock);
        if (BlockedFragment.numberBuddy == 0) {

        }


        txt_title3.setVisibility(View.VISIBLE);
        clock.setVisibility(View.GONE);
        // Filled from closed_day only in the colon branch and stays 0 otherwise; a negative value
        // later forces the "Requested Cancellation" status and hides the cancel row.
        int daycancel = 0;
        if (reserItem.getBuggy_qty() != null
                && reserItem.getBuggy_qty().equalsIgnoreCase("0")) {
        }


        // The include label depends on the two static flags: both true gives "Buggy,Caddy", one
        // true gives just that name, and neither hides both the label and its row.
        if (BlockedFragment.isShowBuggy && BlockedFragment.isShowCaddy) {
            txt_include.setText(getBaseContext().getString(R.string.include_buggy_caddy) + " " + "Buggy,Caddy");
        } else if (BlockedFragment.isShowBuggy && !BlockedFragment.isShowCaddy) {
            txt_include.setText(getBaseContext().getString(R.string.include_buggy_caddy) + " " + "Buggy");
        } else if (!BlockedFragment.isShowBuggy && BlockedFragment.isShowCaddy) {
            txt_include.setText(getBaseContext().getString(R.string.include_buggy_caddy) + " " + "Caddy");
        } else if (!BlockedFragment.isShowBuggy && !BlockedFragment.isShowCaddy) {
            txt_include.setVisibility(View.GONE);
            rlIncluded.setVisibility(View.GONE);
        }


        txt_title2.setText(getString(R.string.reservation));
        // A colon means teetime_time is already clock text, for example "07:30:00", which is cut
        // to its first five characters, "07:30". Only this branch shows the cancel row and its
        // hint. closed_day is parsed outside any try here, so it must hold an int.
        if (reserItem.teetime_time.contains(":")) {
            time = reserItem.teetime_time;
            cancallinear.setVisibility(View.VISIBLE);
            hintcancel.setText(getString(R.string.cancelhint)
                    + reserItem.cancel_day + " " + getString(R.string.cancelhint1));
            daycancel = Integer.parseInt(reserItem.closed_day);
            time = time.substring(0, 5);
            try {
                // total_cost must be an int. It is formatted with Ulti.formatPrice and suffixed
                // with "VNĐ"; a non-numeric value leaves the price text as the layout set it.
                int cost = Integer.parseInt(reserItem.total_cost);
                txt_total_totalprice.setText(Ulti.formatPrice.format(cost) + "VNĐ");
            } catch (Exception e) {

            }
        } else {
            try {
                // Going through Double accepts both plain and scientific notation, so "1.4E12"
                // becomes 1400000000000 before Ulti.parseTime turns it into text, which is then
                // cut to five characters.
                result = Double.valueOf(reserItem.teetime_time).longValue();
                time = Ulti.parseTime(result);
                time = time.substring(0, 5);

                // the price is only shown when the tee time could be parsed
                try {
                    // The parse only checks that total_cost is an int; the amount shown comes from
                    // GC24Config.totalprice instead.
                    Integer.parseInt(reserItem.total_cost);
                    txt_total_totalprice.setText(Ulti.formatPrice.format(GC24Config.totalprice) + "VNĐ");

                } catch (Exception e1) {

                }
            } catch (Exception e) {
                Log.d("TAG", e.getLocalizedMessage());
            }
        }

        // QR code image
        ImageLoader.DisplayImage(reserItem.qr_url, img_reser, 0);
        txt_golfcourse.setText(reserItem.golfcourse_name); // Name

        txtidqr.setText(reserItem.reservation_code);
        txt_teetimehours.setText(time);

        String textfree = "";

        // show text free
        try {
            if (!reserItem.gifts.equals("")) {
                textfree = textfree + reserItem.gifts + ", ";
            }
        } catch (Exception e) {

        }

        if (reserItem.buggy) {
            textfree = textfree + "Buggy, ";
        }
        if (reserItem.isFood_voucher()) {
            String s = textfree + "Food Voucher";
        }
        // INVISIBLE keeps the free row's space in the layout while hiding it; otherwise the row
        // shows the text stored statically on BlockedFragment.
        if (BlockedFragment.txt_free.isEmpty()) {
            relfreelayout.setVisibility(View.INVISIBLE);
        } else {
            free.setText(BlockedFragment.txt_free);
        }


        try {
            // A dash means the date is already text and is used as is. Otherwise it is a
            // scientific-notation number, converted by partTeeTime and formatted as dd/MM/yyyy. On
            // failure the exception is logged and date stays null.
            if (reserItem.teetime_date.contains("-")) {
                date = reserItem.teetime_date;
            } else {
                date = Ulti.getDate(partTeeTime(reserItem.teetime_date), "dd/MM/yyyy");
            }
        } catch (Exception e) {
            Log.d("TAG", e.getLocalizedMessage());
        }
        txt_teetime.setText(date);
        txt_nameuser.setText(reserItem.customer_name); //Name
        txt_numberofplayer.setText(reserItem.player_count);

        // date on reservation
        try {
            // Text with a dash keeps its first ten characters. Otherwise the value is parsed with
            // Long.parseLong, which rejects the scientific notation accepted for the tee date; any
            // exception is swallowed and dateon stays null.
            if (reserItem.created.contains("-")) {
                dateon = reserItem.created.substring(0, 10);
            } else {
                long timeDateon = Long.parseLong(reserItem.created);
                dateon = Ulti.getDate(timeDateon, "dd/MM/yyyy HH:mm:ss");
            }
        } catch (Exception e) {

        }

        txt_bookon.setText(getString(R.string.bookon) + dateon);

        try {
            if (reserItem.status.equals("P")) {
                txt_status.setText(getString(R.string.successfullbooked));
            } else if (reserItem.status.equals("C")) {
                txt_status.setText(getString(R.string.successfullcancel));
                cancallinear.setVisibility(View.INVISIBLE);
            } else if (reserItem.status.equals("I")) {
                txt_status.setText("Check-in");
            }
            // This check runs after the P/C/I chain, so status "R" or a negative daycancel
            // overrides whatever text that chain set, including a successful booking.
            if (reserItem.status.equals("R") || daycancel < 0) {
                txt_status.setText("Requested Cancellation");
                cancallinear.setVisibility(View.INVISIBLE);
            }

            // Parsed inside the same try, so a null status above skips this and cancelday keeps 0.
            if (!reserItem.cancel_day.equals("")) {
                cancelday = Integer.parseInt(reserItem.cancel_day);
            }
        } catch (Exception e) {

        }
        // Show the QR code enlarged
        img_reser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdialogQR(reserItem.reservation_code, reserItem.qr_url);
            }
        });

        // Returns to MainActivity with the fragment tag extra and finishes this activity. The
        // title click and the back key instead clear the whole task with NEW_TASK|CLEAR_TASK.
        btn_baricon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent newIntent = new Intent(ctx, MainActivity.class);
                newIntent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainEventFragment");
                ctx.startActivity(newIntent);
                finish();
            }
        });

        txt_title3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(ctx, MainActivity.class);
                i.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainEventFragment");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        // Event Onclick Cancelling
        cancallinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Remaining days are measured from teetime_date. For example, with cancelday 3
                    // and 2 days left, the refusal alert opens instead of the confirmation. A
                    // ParseException from dayRemain is only printed, and no dialog appears.
                    if (Ulti.dayRemain(reserItem.teetime_date) < cancelday) {
                        openAlertExit(String.valueOf(Ulti.dayRemain(reserItem.teetime_date)));
                    } else {
                        openCancel();
                    }
                } catch (ParseException e) {

                    e.printStackTrace();
                }
            }
        });

    }

    private void initsView() {
        try {
            // A missing extras bundle or a missing or wrong-typed value throws; it is logged, and
            // reserItem keeps its previous value.
            reserItem = (ReservationGolf) getIntent().getExtras().getSerializable(
                    "reservation");
        } catch (Exception e) {
            Log.d("TAG", e.getLocalizedMessage());
        }

        img_reser = (ImageView) findViewById(R.id.img_qrd);
        txt_golfcourse = (TextView) findViewById(R.id.txt_golfcourse);
        txtidqr = (TextView) findViewById(R.id.txt_idqr);

        txt_teetime = (TextView) findViewById(R.id.txt_teetime);
        txt_nameuser = (TextView) findViewById(R.id.txt_nameuser);
        txt_numberofplayer = (TextView) findViewById(R.id.txt_numberofplayer);
        txt_bookon = (TextView) findViewById(R.id.txt_bookon);
        txt_total_totalprice = (TextView) findViewById(R.id.txt_totalpricefinal);
        txt_status = (TextView) findViewById(R.id.txt_statusbooking);
        txt_teetimehours = (TextView) findViewById(R.id.txt_teetimehour);
        cancallinear = (LinearLayout) findViewById(R.id.cancallinear);
        hintcancel = (TextView) findViewById(R.id.hintcancel);
        free = (TextView) findViewById(R.id.free);
        relfreelayout = (RelativeLayout) findViewById(R.id.relbuttonfree);
        txt_include = (TextView) findViewById(R.id.total_price);
        rlIncluded = (RelativeLayout) findViewById(R.id.rlIncluded);

    }


    // Method handling with message QRCode
    private void showdialogQR(String id, String url) {

        // Plain Dialog built from dialog_custom, whose image view loads the same QR URL as the
        // small image on the screen.
        final Dialog dialog = new Dialog(ctx);
        dialog.setContentView(R.layout.dialog_custom);
        dialog.setTitle("QR CODE");
        ImageView image = (ImageView) dialog.findViewById(R.id.image_dialog);
        ImageLoader.DisplayImage(url, image, 0);
        dialog.show();
    }

    // Alert Dialog if day cancel
    private void openAlertExit(String date) {
        // The message takes the required number of days from reserItem.cancel_day; OK only
        // dismisses the alert.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);

        // set dialog message
        alertDialogBuilder
                .setMessage(getString(R.string.currentneedleastleft) + " "
                        + reserItem.cancel_day + " " + getString(R.string.day));
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    private void openCancel() {
        // OK starts a fresh CancelTeetime for each confirmation, since an AsyncTask instance can
        // be executed only once; Cancel only dismisses.
        AlertDialog.Builder alertDialogBuilderCancel = new AlertDialog.Builder(ctx);

        // set dialog message
        alertDialogBuilderCancel
                .setMessage(getString(R.string.doyouwantcancal));
        alertDialogBuilderCancel.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel
                        CancelTeetime cancelAsyn = new CancelTeetime();
                        cancelAsyn.execute();
                        dialog.dismiss();
                    }
                }
        );

        alertDialogBuilderCancel.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilderCancel.create();

        // show it
        alertDialog.show();
    }

    /**
     * doInBackground does the network call on a worker thread and returns the response body, or
     * null on failure. onPostExecute runs on the UI thread and updates the views only for a
     * non-null result.
     */
    class CancelTeetime extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                MultipartEntity multipartEntity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);

                HttpClient httpClient = WebService.getHttpClient();
                HttpPost postRequest = new HttpPost(reserItem.cancel_url);
                // The POST has no body; the server is authenticated with the token from the
                // UserGolf singleton.
                postRequest.setHeader("Authorization", "Token " + userGolf.getToken());
                postRequest.setHeader("content-type", "application/json");
                HttpResponse response = httpClient.execute(postRequest);
                int statusCode = response.getStatusLine().getStatusCode();
                // Only 2xx codes count as success, so 204 proceeds while 404 or 500 returns null.
                if (statusCode < 200 || statusCode >= 300) {
                    return null;
                }

                HttpEntity responseEntity = response.getEntity();

                if (response != null) {
                    result = EntityUtils.toString(responseEntity);

                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including reading the entity, also maps to null, which
                // onPostExecute treats as a failure.
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failure leaves the screen unchanged and shows no message.
            if (result == null) {
                return;
            }
            // A successful cancel shows the same text and hides the row exactly as a reservation
            // loaded with status "R" does.
            txt_status.setText("Requested Cancellation");
            cancallinear.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back action without calling super: it starts MainActivity with the
        // fragment tag extra, and CLEAR_TASK removes this activity along with the rest of the
        // task.
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainEventFragment");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
