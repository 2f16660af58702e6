/*
 * Collects company name, company address, tax code and address for an invoice on one booking,
 * whose id arrives as the BOOKING_ID_EXTRA intent string. Tapping the request view checks that all
 * four fields are non-empty, then runs a background task that sends them with the booking id to
 * the web service. A progress dialog covers the request. A result of 0 shows a confirmation whose
 * OK closes the screen, and any other result shows a retry toast.
 */
package com.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.services.WebService;
import com.utils.UIUtils;

import selretor.com.ludiino.R;
import selretor.com.ludiino.databinding.ActivityRequestInvoiceBinding;

public class RequestInvoiceActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String BOOKING_ID_EXTRA = "BOOKING_ID_EXTRA";
    private ActivityRequestInvoiceBinding viewBinding;
    private String idRev;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_request_invoice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.reservation));

        viewBinding.tvRequest.setOnClickListener(this);

        // Read once here; if the extra is missing, getStringExtra returns null and that null is
        // what gets sent with the request.
        idRev = getIntent().getStringExtra(BOOKING_ID_EXTRA);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The action-bar up arrow closes the screen; the call still reaches the superclass
            // afterwards.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvRequest:
                UIUtils.hoverView(v);
                if (isValidForRegister()){
                    // Order matters: doInBackground passes params[0] to params[4] by position, so
                    // the web call gets company name, company address, tax code, address, then
                    // booking id.
                    new RequestInvoice().execute(viewBinding.edtCompanyName.getText().toString()
                            , viewBinding.edtCompanyAddress.getText().toString()
                            , viewBinding.edtTaxCode.getText().toString()
                            , viewBinding.edtAddress.getText().toString()
                            , idRev);
                }else {
                    UIUtils.showToast(RequestInvoiceActivity.this, getString(R.string.error_not_fill));
                }
                break;
        }
    }


    /**
     * Only emptiness is checked, so a field holding just spaces passes.
     */
    private boolean isValidForRegister(){
        return !TextUtils.isEmpty(viewBinding.edtCompanyName.getText().toString()) &&
                !TextUtils.isEmpty(viewBinding.edtCompanyAddress.getText().toString()) &&
                !TextUtils.isEmpty(viewBinding.edtTaxCode.getText().toString()) &&
                !TextUtils.isEmpty(viewBinding.edtAddress.getText().toString());
    }

    /**
     * doInBackground runs off the main thread, while onPreExecute and onPostExecute run on it, so
     * the dialogs are touched only there.
     */
    private class RequestInvoice extends AsyncTask<String, String, Integer>{
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(RequestInvoiceActivity.this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            return WebService.requestInvoice(params[0], params[1], params[2], params[3], params[4]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // For example, 0 shows the success dialog while 1 or -1 falls to the toast; the
            // progress dialog is dismissed in both cases.
            if (result == 0){
                new AlertDialog.Builder(RequestInvoiceActivity.this).setMessage(getString(R.string.request_successful)).
                        setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            } else {
                UIUtils.showToast(RequestInvoiceActivity.this, "Request failed, please try again.");
            }
            progressDialog.dismiss();
        }
    }
}
