/*
 * Lets a user set up a booking for one tee time (golfer count, number of holes, buggies, caddies,
 * pay now or pay later, and a voucher) and keeps a running price on screen. getInstance stores the
 * TeeTime in the fragment arguments, onCreateView reads it back, and iniObjects binds every view,
 * resets the static GC24Config selection state and registers the listeners. Each listener writes
 * its choice into GC24Config and calls updateViewChoice. That method asks changTeetime to
 * recompute a shared UpdateTee and copies its numbers into the labels and GC24Config.totalprice.
 * The CheckVoucher task checks a voucher code with WebService and adjusts that total by the
 * voucher amount.
 */
package com.quarevex;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Defines;
import com.common.GC24Config;
import com.dialog.PayDialog;
import com.dialog.VoucherDialog;
import com.lib.view.LoadingDialogHelper;
import com.obritor.TeeTime;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.Ulti;

import selretor.com.ludiino.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the checked-change listener only for radPayNow and radPayLater; the hole, golfer and
 * caddy groups use anonymous listeners registered in iniObjects.
 */
public class BlockedFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {


    Button btn_continue;
    RadioButton rd_18, rd_9, rd_27, rd_36;
    RadioButton golfer1, golfer2, golfer3, golfer4;
    Activity activity;
    private RadioGroup rd_buttonGolf, rd_buttonHole;
    private RadioGroup radiobuggy, radiocaddy;
    /**
     * Static, so these counts are shared by every instance and outlive the view. iniObjects resets
     * both to zero, and updateViewChoice then mirrors GC24Config.initBuggy and initCaddy into
     * them.
     */
    public static int numberCaddy = 0, numberBuddy = 0;
    private View mRootView;
    /**
     * Set from the fragment arguments in onCreateView; every pricing step reads it, so it must be
     * non-null before iniObjects runs.
     */
    private TeeTime tee;
    private TextView tvTeeTime;
    private TextView tvTeeTimeDate;
    private RelativeLayout relBuggy, relCaddy;

    private RadioButton radPayNow;
    private RadioButton radPayLater;
    LinearLayout lnPayNow;
    LinearLayout lnPayLater;
    private TextView textDiscountPayNow;
    private TextView textDiscountPayLater;
    private TextView lbl_caddy_fee;
    private TextView lbl_buggy_fee;
    private TextView txt_golfnamecourse;
    TextView tvVoucher;
    /**
     * Per-golfer prices for each hole count, parsed from the TeeTime strings; a value that fails
     * to parse stays 0.
     */
    int price18 = 0;
    int price9 = 0;
    int price27 = 0;
    int price36 = 0;
    float discount1;
    int pricePerson;
    /**
     * Per-golfer discount amount in whole units. iniObjects first sets it from the discount on
     * pricePerson, and each changTeetime call overwrites it for the current hole count, so
     * discountafter uses whichever ran last.
     */
    int disCount = 0;
    /**
     * One result holder reused by every changTeetime call; it is created at the start of
     * iniObjects because updateViewChoice runs later in that method.
     */
    UpdateTee newTee;
    private TextView txt_include;
    private TextView txt_priceperson;
    private TextView txt_discount;
    private TextView txt_discount_price;
    private TextView txt_paymentprice;
    private TextView txt_total_price;
    private TextView free;
    /**
     * Static flags set in iniObjects from whether the tee includes a buggy and a caddy; they are
     * reset on every iniObjects run, so they describe the most recently shown tee time.
     */
    public static boolean isShowBuggy = false, isShowCaddy = false;
    /**
     * Static summary of gifts and food voucher, reset to empty each time iniObjects runs.
     */
    public static String txt_free = "";
    VoucherDialog voucherDialog;

    View linePayment;
    View tvLinePayNow;
    View tvLinePayLater;
    /**
     * Whether the billing detail list is open; a tap on rlBillingDetail flips it and
     * updateViewBillingClick applies it.
     */
    boolean isExpand = false;
    private ImageView img_showdetails;
    private LinearLayout llDetailBilling;
    private RelativeLayout rlBillingDetail;
    private RelativeLayout relfreelayout;
    private RelativeLayout rlcaddyprice;
    private RelativeLayout rlbuggyprice;
    private TextView txt_buggy_fees;
    private TextView txt_caddy_fees;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The two pay buttons are linked by hand here, so checking one explicitly unchecks the
        // other. That unchecking calls this method again with isChecked false, which the guards
        // ignore, so there is no loop. GC24Config.isPayNow is set before the refresh because
        // getAppropriateDiscount reads the button states and changTeetime prices with that
        // discount.
        switch (buttonView.getId()) {
            case R.id.radPayNow:
                if (isChecked) {
                    GC24Config.isPayNow = true;
                    radPayLater.setChecked(!isChecked);
                    // Rebuilds the discount label from the newly checked option, e.g. "(-15.0%)"
                    // when pay now carries a total discount of 15.
                    txt_discount.setText("(-" + getAppropriateDiscount() + "%)");
                    updateViewChoice();
                    updateViewPayNowPayLater(true);
                }
                break;
            case R.id.radPayLater:
                if (isChecked) {
                    GC24Config.isPayNow = false;
                    radPayNow.setChecked(!isChecked);
                    txt_discount.setText("(-" + getAppropriateDiscount() + "%)");
                    updateViewChoice();
                    updateViewPayNowPayLater(false);
                }
                break;
        }
    }

    /**
     * Shows the discount text and underline only under the selected payment option; INVISIBLE
     * keeps the space of the hidden views, so the rows do not shift.
     */
    private void updateViewPayNowPayLater(boolean isPayNow) {
        if (isPayNow) {
            textDiscountPayNow.setVisibility(View.VISIBLE);
            tvLinePayNow.setVisibility(View.VISIBLE);

            textDiscountPayLater.setVisibility(View.INVISIBLE);
            tvLinePayLater.setVisibility(View.INVISIBLE);
        } else {
            textDiscountPayNow.setVisibility(View.INVISIBLE);
            tvLinePayNow.setVisibility(View.INVISIBLE);

            textDiscountPayLater.setVisibility(View.VISIBLE);
            tvLinePayLater.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Packs the tee time into the arguments Bundle under "teetime", the key onCreateView reads.
     * The arguments survive fragment recreation, which a constructor parameter would not.
     */
    public static BlockedFragment getInstance(TeeTime tee) {
        BlockedFragment f = new BlockedFragment();
        Bundle args = new Bundle();
        args.putSerializable("teetime", tee);
        f.setArguments(args);

        return f;
    }

    /**
     * Empty public constructor, which the fragment framework needs to recreate the fragment;
     * getInstance supplies the tee time.
     */
    public BlockedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the fragment came from getInstance; without arguments getArguments returns null
        // and the next line throws.
        Bundle bundle = getArguments();
        tee = (TeeTime) bundle.getSerializable("teetime");
        mRootView = inflater.inflate(R.layout.fragment_blocked, container, false);
        iniObjects();
        return mRootView;
    }

    /**
     * Binds all views, resets shared GC24Config and static state for this tee time, fills the
     * fixed labels, registers listeners and finally applies the pay-option limits. The resets must
     * come before updateViewChoice near the end, because it reads GC24Config.initGolf, initHold,
     * initBuggy and initCaddy.
     */
    private void iniObjects() {
        newTee = new UpdateTee();
        activity = getActivity();
        tvTeeTime = (TextView) mRootView.findViewById(R.id.tvTeeTime);
        // Drops the last three characters of the time, e.g. "07:30:00" becomes "07:30"; a string
        // shorter than three characters would throw.
        tvTeeTime.setText(tee.getTime().substring(0, tee.getTime().length() - 3));
        tvTeeTimeDate = (TextView) mRootView.findViewById(R.id.tvTeeDate);
        tvTeeTimeDate.setText(tee.getWeekDate());
        GC24Config.teeTimeDate = tee.getDate();

        radPayNow = (RadioButton) mRootView.findViewById(R.id.radPayNow);
        radPayNow.setOnCheckedChangeListener(this);
        radPayLater = (RadioButton) mRootView.findViewById(R.id.radPayLater);
        radPayLater.setOnCheckedChangeListener(this);

        // The voucher dialog is built once and reused, and its yes callback starts a CheckVoucher
        // task with the typed code. The title is reset to black on every open because a failed
        // check turns it red.
        mRootView.findViewById(R.id.itemVoucher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voucherDialog == null) {
                    voucherDialog = new VoucherDialog(activity);
                    voucherDialog.setOnChooseYesListener(new VoucherDialog.chooseYesListener() {
                        @Override
                        public void chooseYes(String voucher) {
                            new CheckVoucher().execute(voucher);
                        }
                    });
                }
                voucherDialog.setTextTitle(getString(R.string.input_voucher_code), "#000000");
                voucherDialog.show();
            }
        });

        tvLinePayNow = mRootView.findViewById(R.id.tvLinePayNow);
        tvLinePayLater = mRootView.findViewById(R.id.tvLinePayLater);
        tvVoucher = (TextView) mRootView.findViewById(R.id.tvVoucher);

        txt_golfnamecourse = (TextView) mRootView.findViewById(R.id.txt_nameofcourse);

        rd_buttonHole = (RadioGroup) mRootView.findViewById(R.id.radioholegr);
        rd_buttonGolf = (RadioGroup) mRootView.findViewById(R.id.radiogolf);
        radiobuggy = (RadioGroup) mRootView.findViewById(R.id.radiobuggy);
        radiocaddy = (RadioGroup) mRootView.findViewById(R.id.radiocaddy);

        rd_18 = (RadioButton) mRootView.findViewById(R.id.rd_18hole);
        rd_9 = (RadioButton) mRootView.findViewById(R.id.rd_9hole);
        rd_27 = (RadioButton) mRootView.findViewById(R.id.rd_27hole);
        rd_36 = (RadioButton) mRootView.findViewById(R.id.rd_36hole);
        linePayment = (View) mRootView.findViewById(R.id.linePayment);
        llDetailBilling = (LinearLayout) mRootView.findViewById(R.id.llBookingBillingDetail);
        rlBillingDetail = (RelativeLayout) mRootView.findViewById(R.id.rlBillingDetail);
        rlcaddyprice = (RelativeLayout) mRootView.findViewById(R.id.rlcaddyprice);
        rlbuggyprice = (RelativeLayout) mRootView.findViewById(R.id.rlbuggyprice);
        relBuggy = (RelativeLayout) mRootView.findViewById(R.id.relBuggy);
        relCaddy = (RelativeLayout) mRootView.findViewById(R.id.relCaddy);
        txt_include = (TextView) mRootView.findViewById(R.id.txt_include);
        golfer1 = (RadioButton) mRootView.findViewById(R.id.btn_1golfer);
        golfer2 = (RadioButton) mRootView.findViewById(R.id.btn_2golfer);
        golfer3 = (RadioButton) mRootView.findViewById(R.id.btn_3golfer);
        golfer4 = (RadioButton) mRootView.findViewById(R.id.btn_4golfer);
        btn_continue = (Button) mRootView.findViewById(R.id.btn_search_teetime);
        txt_priceperson = (TextView) mRootView.findViewById(R.id.txt_priceperson);
        txt_discount = (TextView) mRootView.findViewById(R.id.txt_discount);
        txt_discount_price = (TextView) mRootView.findViewById(R.id.txt_discount_price);
        txt_paymentprice = (TextView) mRootView.findViewById(R.id.payment_price);
        txt_total_price = (TextView) mRootView.findViewById(R.id.total_price);
        lbl_caddy_fee = (TextView) mRootView.findViewById(R.id.lbl_caddy_fee);
        lbl_buggy_fee = (TextView) mRootView.findViewById(R.id.lbl_buggy_fee);

        free = (TextView) mRootView.findViewById(R.id.free);
        relfreelayout = (RelativeLayout) mRootView.findViewById(R.id.relbuttonfree);
        img_showdetails = (ImageView) mRootView.findViewById(R.id.img_showdetails);
        txt_buggy_fees = (TextView) mRootView.findViewById(R.id.txt_buggy_fees);
        txt_caddy_fees = (TextView) mRootView.findViewById(R.id.txt_caddy_fees);
        textDiscountPayNow = (TextView) mRootView.findViewById(R.id.textDiscountPayNow);

        // The total discount applies to paying now and is shown as a percentage.
        double discount = tee.getTotalDiscount();

        int temp = (int) discount;

        // Show decimals only when the discount is not a whole number
        if ((discount - temp) > 0) {
            // For example, 12.5 shows "(12.5%)", while 15.0 falls to the else branch and shows
            // "(15%)".
            textDiscountPayNow.setText("(" + discount + "%)");
        } else {

            textDiscountPayNow.setText("(" + temp + "%)");
        }


        textDiscountPayLater = (TextView) mRootView.findViewById(R.id.textDiscountPayLater);
        // The pay-later label shows the tee's discount string as given, with no number formatting.
        textDiscountPayLater.setText("(" + tee.getDiscount() + "%)");
        // Clears shared state that may still hold an earlier booking's values: one golfer, pay
        // now, 18 holes, no buggy or caddy flags and no voucher.
        txt_free = "";
        GC24Config.initGolf = 1;
        GC24Config.isPayNow = true;
        GC24Config.initHold = 18;
        isShowBuggy = false;
        isShowCaddy = false;
        GC24Config.voucherCode = "";
        GC24Config.voucherprice = 0;

        txt_golfnamecourse.setText(tee.getGolfcourse_short_name());

        // Each price falls back to 0 when its string is not an integer, which leaves that hole
        // count unpriced.
        try {
            price18 = Integer.parseInt(tee.getPrice_18());
        } catch (NumberFormatException e1) {

        }
        try {
            price9 = Integer.parseInt(tee.getPrice_9());
        } catch (NumberFormatException e1) {

        }
        try {
            price27 = Integer.parseInt(tee.getPrice_27());
        } catch (NumberFormatException e1) {

        }
        try {
            price36 = Integer.parseInt(tee.getPrice_36());
        } catch (NumberFormatException e1) {

        }
        // The starting price is the 18-hole price times the minimum player count, and smaller
        // golfer counts are hidden. For example, min_player 3 with price18 1,200,000 gives
        // pricePerson 3,600,000 and preselects button 3. Any value outside 1 to 4 leaves initGolf
        // at 1.
        pricePerson = price18;
        if (tee.getMin_player() == 1) {
            golfer1.setChecked(true);
            GC24Config.initGolf = 1;
        }
        if (tee.getMin_player() == 2) {
            golfer1.setVisibility(View.INVISIBLE);
            golfer2.setChecked(true);
            golfer2.setText("2" + "  " + "✓");
            GC24Config.initGolf = 2;
            pricePerson = pricePerson * 2;
        }
        if (tee.getMin_player() == 3) {
            golfer1.setVisibility(View.INVISIBLE);
            golfer2.setVisibility(View.INVISIBLE);
            golfer3.setChecked(true);
            GC24Config.initGolf = 3;
            golfer3.setText("3" + "  " + "✓");
            pricePerson = pricePerson * 3;
        }
        if (tee.getMin_player() == 4) {
            golfer1.setVisibility(View.INVISIBLE);
            golfer2.setVisibility(View.INVISIBLE);
            golfer3.setVisibility(View.INVISIBLE);
            golfer4.setChecked(true);
            GC24Config.initGolf = 4;
            golfer4.setText("4" + "  " + "✓");
            pricePerson = pricePerson * 4;
        }
        // The initial discount applies tee.getDiscount to the whole pricePerson. For example, 10
        // percent of 3,600,000 gives disCount 360,000. The int cast drops any fraction.
        discount1 = Float.parseFloat(tee.getDiscount()) / 100 * pricePerson;
        disCount = (int) discount1;

        // getAppropriateDiscount reads whichever pay button is checked at this point; the
        // pay-option limits at the end of this method can change that and refresh the label.
        txt_discount.setText("(-" + getAppropriateDiscount() + "%)");
        // The four branches cover every buggy/caddy combination; only when neither is included is
        // the include line hidden.
        if (tee.getBuggy() && tee.isCaddy()) {
            isShowBuggy = true;
            isShowCaddy = true;
            txt_include.setText("(" + activity.getString(R.string.include_buggy_caddy) + " Buggy,Caddy)");
        } else if (tee.getBuggy() && (tee.isCaddy() == false)) {
            isShowBuggy = true;
            isShowCaddy = false;
            txt_include.setText("(" + activity.getString(R.string.include_buggy_caddy) + " Buggy)");
        } else if ((tee.getBuggy() == false) && tee.isCaddy()) {
            isShowBuggy = false;
            isShowCaddy = true;
            txt_include.setText("(" + activity.getString(R.string.include_buggy_caddy) + " Caddy)");
        } else if ((tee.getBuggy() == false) && (tee.isCaddy() == false)) {
            isShowBuggy = false;
            isShowCaddy = false;
            txt_include.setVisibility(View.GONE);
        }

        // These first amounts use the initial disCount; updateViewChoice at the end of this method
        // overwrites the discount, payment, per-person and total labels and GC24Config.totalprice.
        txt_discount_price.setText(Ulti.formatPrice.format(disCount) + "VNĐ");
        txt_priceperson.setText(Ulti.formatPrice.format(price18) + "VNĐ");
        txt_paymentprice.setText(Ulti.formatPrice.format(pricePerson) + "VNĐ");
        txt_total_price.setText(discountafter(pricePerson) + "VNĐ");
        GC24Config.totalprice = (int) discountafter1(pricePerson);
        // A hole option is hidden only when its price string is exactly "0"; a non-numeric price
        // parses to 0 above but its option stays visible.
        if (tee.getPrice_18().equals("0")) {
            rd_18.setVisibility(View.GONE);
        }
        if (tee.getPrice_9().equals("0")) {
            rd_9.setVisibility(View.GONE);
        }

        if (tee.getPrice_27().equals("0")) {
            rd_27.setVisibility(View.GONE);
        }

        if (tee.getPrice_36().equals("0")) {
            rd_36.setVisibility(View.GONE);
        }


        // Produces "Gifts: " plus the gift text, then ", Food Voucher" when a food voucher is
        // included, or just "Food Voucher" with no gifts; with neither, the row is hidden.
        String textfree = "";
        if (!tee.gifts.equals("")) {
            textfree = "Gifts: " + tee.gifts;
        }
        if (tee.isFood_voucher()) {
            if (!tee.gifts.equals("")) {
                textfree = textfree + ", Food Voucher";
            } else {
                textfree = textfree + "Food Voucher";
            }
        }

        if (textfree.equals("")) {
            txt_free = "";
            relfreelayout.setVisibility(View.GONE);
        } else {
            txt_free = textfree;
            free.setText(textfree);
        }


        // Marks the chosen golfer button with a check mark and restores plain labels on the other
        // three. It then stores the count as the multiplier that changTeetime applies to price and
        // discount.
        rd_buttonGolf.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioBtn = (RadioButton) mRootView.findViewById(checkedId);
                switch (checkedId) {
                    case R.id.btn_1golfer:

                        if (radioBtn.isChecked()) {
                            radioBtn.setText("1" + "  " + "✓");
                            golfer2.setText("2");
                            golfer3.setText("3");
                            golfer4.setText("4");
                        } else {
                            radioBtn.setText("1");
                        }
                        GC24Config.initGolf = 1;
                        updateViewChoice();

                        break;
                    case R.id.btn_2golfer:
                        if (radioBtn.isChecked()) {
                            radioBtn.setText("2" + "  " + "✓");
                            golfer1.setText("1");
                            golfer3.setText("3");
                            golfer4.setText("4");
                        } else {
                            radioBtn.setText("2");
                        }
                        GC24Config.initGolf = 2;
                        updateViewChoice();

                        break;
                    case R.id.btn_3golfer:
                        if (radioBtn.isChecked()) {
                            radioBtn.setText("3" + "  " + "✓");
                            golfer1.setText("1");
                            golfer2.setText("2");
                            golfer4.setText("4");
                        } else {
                            radioBtn.setText("3");
                        }
                        GC24Config.initGolf = 3;
                        updateViewChoice();

                        break;
                    case R.id.btn_4golfer:
                        if (radioBtn.isChecked()) {
                            radioBtn.setText("4" + "  " + "✓");
                            golfer1.setText("1");
                            golfer3.setText("3");
                            golfer2.setText("2");

                        } else {
                            radioBtn.setText("4");
                        }
                        GC24Config.initGolf = 4;
                        updateViewChoice();
                        break;
                }
            }
        });
        // Same pattern for the hole count; GC24Config.initHold selects which price column
        // changTeetime reads.
        rd_buttonHole.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioBtn = (RadioButton) mRootView.findViewById(checkedId);
                switch (checkedId) {
                    case R.id.rd_9hole:
                        if (radioBtn.isChecked()) {
                            radioBtn.setText("9" + "  " + "✓");
                            rd_18.setText("18");
                            rd_27.setText("27");
                            rd_36.setText("36");
                        } else {
                            radioBtn.setText("9");
                        }
                        GC24Config.initHold = 9;
                        updateViewChoice();
                        break;
                    case R.id.rd_18hole:
                        if (radioBtn.isChecked()) {
                            radioBtn.setText("18" + "  " + "✓");
                            rd_9.setText("9");
                            rd_27.setText("27");
                            rd_36.setText("36");
                        } else {
                            radioBtn.setText("18");
                        }
                        GC24Config.initHold = 18;
                        updateViewChoice();
                        break;
                    case R.id.rd_27hole:
                        if (radioBtn.isChecked()) {
                            radioBtn.setText("27" + "  " + "✓");
                            rd_18.setText("18");
                            rd_9.setText("9");
                            rd_36.setText("36");
                        } else {
                            radioBtn.setText("27");
                        }
                        GC24Config.initHold = 27;
                        updateViewChoice();
                        break;
                    case R.id.rd_36hole:
                        if (radioBtn.isChecked()) {
                            radioBtn.setText("36" + "  " + "✓");
                            rd_18.setText("18");
                            rd_9.setText("9");
                            rd_27.setText("27");
                        } else {
                            radioBtn.setText("36");
                        }
                        GC24Config.initHold = 36;
                        updateViewChoice();
                        break;
                }
            }
        });

        // Tapping the selected buggy option again deselects it
        mRootView.findViewById(R.id.btn_1buggy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click listeners are used here because a RadioGroup gives no checked-change
                // callback when the already checked button is tapped again. GC24Config.initBuggy
                // is the buggy multiplier in changTeetime, and 0 means no buggy.
                if (GC24Config.initBuggy == 1) {
                    numberBuddy = 0;
                    GC24Config.initBuggy = 0;
                    radiobuggy.clearCheck();
                } else {
                    GC24Config.initBuggy = 1;
                    numberBuddy = 1;
                    lbl_buggy_fee.setText(activity.getString(R.string.buggy_fee));
                }
                updateViewChoice();
            }
        });
        mRootView.findViewById(R.id.btn_2buggy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle for two buggies; it switches to the plural fee label.
                if (GC24Config.initBuggy == 2) {
                    numberBuddy = 0;
                    GC24Config.initBuggy = 0;
                    radiobuggy.clearCheck();
                } else {
                    GC24Config.initBuggy = 2;
                    numberBuddy = 2;
                    lbl_buggy_fee.setText(activity.getString(R.string.buggy_fees));
                }
                updateViewChoice();
            }
        });


        radiocaddy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Caddy choices cannot be cleared once made; initCaddy is the caddy multiplier,
                // and the label turns plural from two caddies up.
                switch (checkedId) {
                    case R.id.btn_1caddy:
                        GC24Config.initCaddy = 1;
                        numberCaddy = 1;
                        lbl_caddy_fee.setText(activity.getString(R.string.caddy_fee));
                        updateViewChoice();
                        break;
                    case R.id.btn_2caddy:
                        GC24Config.initCaddy = 2;
                        lbl_caddy_fee.setText(activity.getString(R.string.caddy_fees));
                        numberCaddy = 2;
                        updateViewChoice();
                        break;
                    case R.id.btn_3caddy:
                        GC24Config.initCaddy = 3;
                        lbl_caddy_fee.setText(activity.getString(R.string.caddy_fees));
                        numberCaddy = 3;
                        updateViewChoice();
                        break;
                    case R.id.btn_4caddy:
                        GC24Config.initCaddy = 4;
                        lbl_caddy_fee.setText(activity.getString(R.string.caddy_fees));
                        numberCaddy = 4;
                        updateViewChoice();
                        break;
                }
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only broadcasts the tab-change action; the intent carries no extras, so the
                // chosen values remain in GC24Config and the static fields.
                Intent intent = new Intent(Defines.BroadCastAction.ACTION_CHANGE_TAB_BLOCK_ACTIIVTY.getValue());
                getContext().sendBroadcast(intent);
            }
        });
        rlBillingDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the expanded state, then redraws the arrow and detail list from it.
                if (isExpand == true) isExpand = false;
                else if (isExpand == false) isExpand = true;
                updateViewBillingClick();
            }
        });

        // A null buggy or caddy list hides that whole section, and changTeetime then leaves that
        // price at 0.
        if (tee.arrayBuddy == null) {
            relBuggy.setVisibility(View.GONE);
            numberBuddy = 0;
        }
        if (tee.arrayCaddy == null) {
            relCaddy.setVisibility(View.GONE);
            numberCaddy = 0;
        }
        lbl_buggy_fee.setText(activity.getString(R.string.buggy_fee));
        lbl_caddy_fee.setText(activity.getString(R.string.caddy_fee));
        // These defaults are applied after the listeners are set: no buggy and one caddy. Because
        // initCaddy starts at 1, one caddy's price is added to the total whenever the caddy price
        // is nonzero, even before the user picks. In that case updateViewChoice also sets
        // numberCaddy back to 1.
        numberCaddy = 0;
        numberBuddy = 0;
        GC24Config.initBuggy = 0;
        GC24Config.initCaddy = 1;
        updateViewChoice();
        updateViewBillingClick();
        // Both help dialogs consume every key event by returning true, and close only on the back
        // key.
        mRootView.findViewById(R.id.textQuestionPayNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PayDialog payDialog = new PayDialog(getContext(), R.string.text_question_paynow);
                payDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            payDialog.dismiss();
                        }
                        return true;
                    }
                });

                payDialog.show();
            }
        });
        mRootView.findViewById(R.id.textQuestionPayLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PayDialog payDialog = new PayDialog(getContext(), R.string.text_question_paylater);
                payDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            payDialog.dismiss();
                        }
                        return true;
                    }
                });

                payDialog.show();
            }
        });

        lnPayLater = (LinearLayout) mRootView.findViewById(R.id.lnPayLater);
        lnPayNow = (LinearLayout) mRootView.findViewById(R.id.lnPayNow);
        // Applied last so that a forced selection fires onCheckedChanged and refreshes the
        // discount and prices; setChecked on an already checked button fires nothing. If both
        // options are disallowed, both rows are hidden and pay later ends up checked because its
        // call runs second.
        if (tee.getAllowPayLater() == false) {
            lnPayLater.setVisibility(View.GONE);
            linePayment.setVisibility(View.GONE);
            radPayNow.setChecked(true);
        }
        if (tee.getAllowPayOnline() == false) {
            lnPayNow.setVisibility(View.GONE);
            radPayLater.setChecked(true);
        }
    }


    /**
     * Each changTeetime call recomputes the whole price from GC24Config and returns the same
     * newTee, so the repeated calls give the same numbers. For example: 18 holes at 1,200,000 with
     * a 10 percent discount, two golfers, one 500,000 buggy and one 300,000 caddy give a discount
     * of 240,000 and a total of 2,400,000 − 240,000 + 500,000 + 300,000 = 2,960,000.
     */
    private void updateViewChoice() {
        txt_discount_price.setText(Ulti.formatPrice.format(changTeetime().discount) + "VNĐ");
        txt_paymentprice.setText(Ulti.formatPrice.format(changTeetime().payment) + "VNĐ" + "x" + GC24Config.initGolf);
        GC24Config.totalprice = changTeetime().total;
        txt_priceperson.setText(Ulti.formatPrice.format(changTeetime().pricePerson) + "VNĐ");

        int buggy_fee = changTeetime().buggy_price;
        // The buggy row is hidden when no buggy is chosen or its price is 0; the caddy row below
        // is hidden only when the caddy price is 0.
        if(buggy_fee == 0 || GC24Config.initBuggy == 0){
            rlbuggyprice.setVisibility(View.GONE);
            numberBuddy = 0;
        }else {
            rlbuggyprice.setVisibility(View.VISIBLE);
            txt_buggy_fees.setText(Ulti.formatPrice.format(buggy_fee) + "VNĐ" + "x" + GC24Config.initBuggy);
            numberBuddy = GC24Config.initBuggy;
        }
        int caddy_fee = changTeetime().caddy_price;
        if(caddy_fee == 0){
            rlcaddyprice.setVisibility(View.GONE);
            numberCaddy =0;
        }else{
            rlcaddyprice.setVisibility(View.VISIBLE);
            txt_caddy_fees.setText(Ulti.formatPrice.format(caddy_fee) + "VNĐ" + "x" + GC24Config.initCaddy);
            numberCaddy = GC24Config.initCaddy;
        }
        // Subtracts the applied voucher, so a 100,000 voucher turns 2,960,000 into 2,860,000. The
        // label and GC24Config.totalprice end equal, overriding the voucher-free value stored
        // above.
        txt_total_price.setText(Ulti.formatPrice.format(changTeetime().total - GC24Config.voucherprice) + "VNĐ");
        GC24Config.totalprice = changTeetime().total - GC24Config.voucherprice;
    }

    /**
     * Returns unit minus the current disCount as formatted text; it is used only for the first
     * total shown in iniObjects.
     */
    private String discountafter(int unit) {
        int total = unit - disCount;

        return String.valueOf(Ulti.formatPrice.format(total));

    }

    /**
     * Same subtraction as discountafter, unformatted, as a long.
     */
    private long discountafter1(int unit) {
        long total = unit - disCount;
        return total;
    }

    /**
     * Picks the discount string from the checked pay button. Pay now gives the tee's total
     * discount as a double string such as "15.0", pay later gives the plain discount, and with
     * neither checked it gives the online discount. changTeetime parses the result with
     * Float.parseFloat.
     */
    private String getAppropriateDiscount() {
        String s;
        if (radPayNow.isChecked()) {
            double discount = tee.getTotalDiscount();
            s = String.valueOf(discount);
        } else if (radPayLater.isChecked()) {
            s = tee.getDiscount();
        } else {
            s = tee.getDiscount_online();
        }
        return s;
    }

    /**
     * Recomputes pricing into newTee for GC24Config.initHold. Buggy and caddy prices are reset to
     * 0 first, so a hole count with no matching entry adds nothing. For a value outside 9, 18, 27
     * and 36, discount, payment and pricePerson keep the previous call's values.
     */
    private UpdateTee changTeetime() {
        newTee.buggy_price = 0;
        newTee.caddy_price = 0;
        switch (GC24Config.initHold) {
            case 9:
                // Per-golfer discount, truncated; for example, 12.5 percent of 350,000 is 43,750.
                float discount1 = Float.parseFloat(getAppropriateDiscount()) / 100 * price9;
                disCount = (int) discount1;
                newTee.discount = disCount * GC24Config.initGolf;
                newTee.payment = price9;
                if (tee.arrayBuddy != null) {
                    try {
                        for (int i = 0; i < tee.arrayBuddy.size(); i++) {
                            // Takes the 9-hole price of the last buggy entry whose buggy flag is
                            // "1" in any case. A parse failure stops the loop and keeps any
                            // earlier match.
                            if (tee.arrayBuddy.get(i).getBuggy().equalsIgnoreCase("1")) {

                                newTee.buggy_price = Integer.parseInt(tee.arrayBuddy.get(i).getPrice_9());
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (tee.arrayCaddy != null) {
                    try {
                        for (int i = 0; i < tee.arrayCaddy.size(); i++) {
                            // Every caddy entry overwrites the price, so the last entry's 9-hole
                            // price wins.
                            newTee.caddy_price = Integer.parseInt(tee.arrayCaddy.get(i).getPrice_9());
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Per-golfer price times golfers, minus the all-golfer discount, plus buggy and
                // caddy prices times their counts.
                newTee.total = (newTee.payment * GC24Config.initGolf) - newTee.discount + (newTee.buggy_price * GC24Config.initBuggy) + (newTee.caddy_price * GC24Config.initCaddy);
                newTee.pricePerson = price9;

                break;
            case 18:
                float discount2 = Float.parseFloat(getAppropriateDiscount()) / 100 * price18;
                // The 18-hole case rounds the discount to the nearest unit, while the other hole
                // counts truncate: 1,234.6 becomes 1,235 here but 1,234 elsewhere.
                disCount = Math.round(discount2);
                newTee.discount = disCount * GC24Config.initGolf;
                newTee.payment = price18;

                if (tee.arrayBuddy != null) {
                    try {
                        for (int i = 0; i < tee.arrayBuddy.size(); i++) {
                            if (tee.arrayBuddy.get(i).getBuggy().equalsIgnoreCase("1")) {
                                newTee.buggy_price = Integer.parseInt(tee.arrayBuddy.get(i).getPrice_18());
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (tee.arrayCaddy != null) {
                    try {
                        for (int i = 0; i < tee.arrayCaddy.size(); i++) {
                            newTee.caddy_price = Integer.parseInt(tee.arrayCaddy.get(i).getPrice_18());
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                newTee.total = (newTee.payment * GC24Config.initGolf) - newTee.discount + (newTee.buggy_price * GC24Config.initBuggy) + (newTee.caddy_price * GC24Config.initCaddy);
                newTee.pricePerson = price18;
                break;
            case 27:
                float discount3 = Float.parseFloat(getAppropriateDiscount()) / 100 * price27;
                disCount = (int) discount3;
                newTee.discount = disCount * GC24Config.initGolf;
                newTee.payment = price27;
                if (tee.arrayBuddy != null) {
                    try {
                        for (int i = 0; i < tee.arrayBuddy.size(); i++) {
                            if (tee.arrayBuddy.get(i).getBuggy().equalsIgnoreCase("1")) {
                                newTee.buggy_price = Integer.parseInt(tee.arrayBuddy.get(i).getPrice_27());
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (tee.arrayCaddy != null) {
                    try {
                        for (int i = 0; i < tee.arrayCaddy.size(); i++) {
                            newTee.caddy_price = Integer.parseInt(tee.arrayCaddy.get(i).getPrice_27());
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                newTee.total = (newTee.payment * GC24Config.initGolf) - newTee.discount + (newTee.buggy_price * GC24Config.initBuggy) + (newTee.caddy_price * GC24Config.initCaddy);
                newTee.pricePerson = price27;

                break;
            case 36:
                float discount4 = Float.parseFloat(getAppropriateDiscount()) / 100 * price36;
                disCount = (int) discount4;
                newTee.discount = disCount * GC24Config.initGolf;
                newTee.payment = price36;
                if (tee.arrayBuddy != null) {
                    try {
                        for (int i = 0; i < tee.arrayBuddy.size(); i++) {
                            if (tee.arrayBuddy.get(i).getBuggy().equalsIgnoreCase("1")) {
                                newTee.buggy_price = Integer.parseInt(tee.arrayBuddy.get(i).getPrice_36());
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if (tee.arrayCaddy != null) {
                    try {
                        for (int i = 0; i < tee.arrayCaddy.size(); i++) {
                            newTee.caddy_price = Integer.parseInt(tee.arrayCaddy.get(i).getPrice_36());
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                newTee.pricePerson = price36;
                break;
        }
        // Recomputes the total after the switch for every case, including 36 holes, whose branch
        // sets no total.
        newTee.total = (newTee.payment * GC24Config.initGolf) - newTee.discount + (newTee.buggy_price * GC24Config.initBuggy) + (newTee.caddy_price * GC24Config.initCaddy);

        return newTee;
    }

    /**
     * Sets the arrow icon and detail visibility from isExpand; call it after every change to that
     * flag.
     */
    private void updateViewBillingClick() {
        if (isExpand == false) {
            img_showdetails.setBackgroundResource(R.drawable.icon_arrowdetail);
            llDetailBilling.setVisibility(View.GONE);
        } else {
            if (isExpand == true) {
                img_showdetails.setBackgroundResource(R.drawable.iconarrowdowndetail);
                llDetailBilling.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Mutable holder for one price calculation. discount covers all golfers, payment and
     * pricePerson hold the per-golfer price, total excludes the voucher, and buggy_price and
     * caddy_price are per unit.
     */
    public static class UpdateTee {
        public int discount;
        public int payment;
        public int total;
        public int pricePerson;
        public int buggy_price;
        public int caddy_price;


    }

    /**
     * Checks a voucher code off the main thread and applies its amount to GC24Config.totalprice.
     * It relies on the voucherDialog built in iniObjects, since the code and error messages go
     * through that dialog.
     */
    private class CheckVoucher extends AsyncTask<String, Integer, String> {
        LoadingDialogHelper loadingDialogHelper;

        @Override
        protected void onPreExecute() {
            loadingDialogHelper = new LoadingDialogHelper(activity);
            loadingDialogHelper.showLoadingDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // Sends the code with the current user's token; the raw response text is parsed back
            // on the main thread.
            return WebService.checkVoucher(params[0], UserGolf.getInstance(activity).getToken());
        }

        @Override
        protected void onPostExecute(String rs) {
            loadingDialogHelper.hideDialog();
            // An empty response only closes the loading dialog; the voucher dialog stays open and
            // the totals are unchanged.
            if (!TextUtils.isEmpty(rs)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(rs);
                    String code = jsonObject.getString("code");
                    if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase("ok")) {
                        // When code is "ok" in any case, detail holds the voucher amount,
                        // truncated to an int.
                        int voucherprice = (int) jsonObject.getDouble("detail");
                        tvVoucher.setText(Ulti.formatPrice.format(voucherprice) + "VNĐ");
                        // Re-entering the code already applied only closes the dialog.
                        if (!voucherDialog.getTextVoucher().equals(GC24Config.voucherCode)) {
                            // Give back the previous voucher amount before applying the new one
                            GC24Config.totalprice += GC24Config.voucherprice;
                            // For example, a 2,860,000 total with a 100,000 voucher applied
                            // becomes 2,860,000 + 100,000 − 200,000 = 2,760,000 for a new 200,000
                            // voucher.
                            GC24Config.totalprice -= voucherprice;
                            GC24Config.voucherprice = voucherprice;
                            GC24Config.voucherCode = voucherDialog.getTextVoucher();
                            txt_total_price.setText(Ulti.formatPrice.format(GC24Config.totalprice) + "VNĐ");
                        }
                        voucherDialog.dismiss();
                    } else {
                        // Any other code shows detail as a red error title in the still-open
                        // dialog and removes the previous voucher, adding its amount back to the
                        // total before zeroing it.
                        voucherDialog.setTextTitle(jsonObject.getString("detail"), "#FF0000");
                        tvVoucher.setText("");
                        GC24Config.voucherCode = "";
                        GC24Config.totalprice += GC24Config.voucherprice;
                        txt_total_price.setText(Ulti.formatPrice.format(GC24Config.totalprice) + "VNĐ");
                        GC24Config.voucherprice = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
