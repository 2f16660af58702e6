/*
 * Registration form for an official event passed in the intent. It fills the course name, date and
 * the current user's name and email, then adds one EventPriceView per price entry. Each quantity
 * edit updates that entry's EventPrice and recomputes amount, discount and total. Register checks
 * that name, email and phone are filled and the total is not zero, then JoinMeThread sends the
 * details with the total as a long. On result 0 a confirmation's OK returns RESULT_OK with
 * EVENT_JOINED_KEY_EXTRA true.
 */
package com.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.obritor.newmodel.Event;
import com.obritor.newmodel.EventPrice;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.utils.DateHelper;
import com.utils.StringUtil;
import com.utils.UIUtils;
import com.view.EventPriceView;

import selretor.com.ludiino.R;
import selretor.com.ludiino.databinding.ActivityRegOfficialEventBinding;

import java.util.ArrayList;
import java.util.List;

public class RegisterOfficialEventActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EVENT_PRICE_KEY_EXTRA = "EVENT_PRICE_KEY_EXTRA";
    public static final String EVENT_JOINED_KEY_EXTRA = "EVENT_JOINED_KEY_EXTRA";
    public static final int EVENT_PRICE_EXTRA_CODE = 122;

    private Event mEvent;
    private ActivityRegOfficialEventBinding viewBinding;
    private List<EventPriceView> eventPriceViewList;
    private User mUser;
    /**
     * Written by updateTotalMoney and read by onClick and JoinMeThread; both stay 0 until a
     * quantity is edited.
     */
    private double total, amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_reg_official_event);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.event_registration));

        mEvent = (Event) getIntent().getSerializableExtra(EVENT_PRICE_KEY_EXTRA);
        mUser = User.getCurrentUser();
        // Without an event or a price list the form gets no price rows and the labels are not
        // filled.
        if (mEvent != null && mEvent.getEventPriceList() != null) {
            viewBinding.tvTitle.setText(mEvent.getGolfcourseName());
            // The event date is shown as weekday, two-digit day, full month name and year.
            viewBinding.tvDate.setText(DateHelper.parse(mEvent.getmCalendar().getTime(), "EEEE dd MMMM yyyy"));
            viewBinding.edtName.setText(mUser.getDisplayName());
            viewBinding.edtEmail.setText(mUser.getEmail());

            eventPriceViewList = new ArrayList<>();

            viewBinding.tvDiscountTitle.setText(String.format(getString(R.string.discount_percent), String.valueOf(mEvent.getDiscount())));

            // eventPrice is final so each row's listener updates its own price entry.
            for (final EventPrice eventPrice : mEvent.getEventPriceList()) {
                EventPriceView eventPriceView = new EventPriceView(this);
                eventPriceView.updateUI(eventPrice);
                viewBinding.llRootLayout.addView(eventPriceView);
                eventPriceViewList.add(eventPriceView);

                eventPriceView.setOnEditTextChange(new EventPriceView.OnEditTextChange() {
                    @Override
                    public void onEditTextChanged(String text) {
                        // An empty field counts as quantity 0; other text is read with
                        // Integer.valueOf.
                        if (!TextUtils.isEmpty(text)) {
                            eventPrice.setQuantity(Integer.valueOf(text));
                        } else {
                            eventPrice.setQuantity(0);
                        }
                        updateTotalMoney();
                    }
                });
            }
        }

        viewBinding.tvRegister.setOnClickListener(this);
    }

    /**
     * Sums each row's getAmountPrice, then takes the event's discount percent off the sum.
     * Example: rows of 100 and 50 with a discount of 10 give amount 150, discount 15 and total
     * 135. The labels are set on every pass, so after the loop they show the final figures.
     */
    public void updateTotalMoney() {
        amount = 0;
        total = 0;
        for (EventPriceView eventPriceView : eventPriceViewList) {
            double bufAmount = eventPriceView.getAmountPrice();
            amount += bufAmount;

            // Dividing by 100.0 keeps this floating point, so a discount of 10 becomes 0.1 of the
            // amount.
            double discount = mEvent.getDiscount() / 100.0 * amount;
            total = amount - ( discount );

            viewBinding.tvAmountValue.setText(StringUtil.getStringWithMoneyFormat(amount));
            viewBinding.tvDiscountValue.setText(StringUtil.getStringWithMoneyFormat(discount));
            viewBinding.tvTotalValue.setText(StringUtil.getStringWithMoneyFormat(total));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRegister:
                UIUtils.hoverView(v);
                if (isValidForRegister()) {
                    // A total of 0 means no paid quantity counts, so nothing is sent and an error
                    // toast is shown.
                    if (total == 0) {
                        UIUtils.showToast(this, getString(R.string.error_not_select_room));
                        return;
                    }
                    // The order name, email, phone matches params[0], params[1] and params[2] in
                    // doInBackground.
                    new JoinMeThread().execute(viewBinding.edtName.getText().toString(), viewBinding.edtEmail.getText().toString(), viewBinding.edtPhone.getText().toString());
                } else {
                    UIUtils.showToast(this, getString(R.string.error_not_fill));
                }
                break;

            default:
                break;
        }
    }

    private boolean isValidForRegister() {
        return !TextUtils.isEmpty(viewBinding.edtEmail.getText().toString()) && !TextUtils.isEmpty(viewBinding.edtName.getText().toString()) && !TextUtils.isEmpty(viewBinding.edtPhone.getText().toString());
    }

    private class JoinMeThread extends AsyncTask<String, String, Integer> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(RegisterOfficialEventActivity.this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // The total is cast to long, dropping any fraction: 135.75 is sent as 135.
            return WebService.registerOfficialEvent(params[0], params[1], params[2], mEvent, (long) total);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Only result 0 shows the confirmation; for any other result the progress dialog
            // simply closes and the screen stays open.
            if (result == 0) {
                new AlertDialog.Builder(RegisterOfficialEventActivity.this)
                        .setMessage(getString(R.string.register_successful))
                        .setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.putExtra(EVENT_JOINED_KEY_EXTRA, true);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }).show();
            }
            // The progress dialog is dismissed for every result.
            progressDialog.dismiss();
        }
    }
}
