/*
 * Serves as a start screen that shows an animated logo and decides where to go next. With a
 * country already stored it opens MainActivity. Otherwise it downloads the country list, stores it
 * and opens SelectCountryActivityV2. The download runs in LoadCountryThread, and a retry dialog
 * repeats it until a non-empty list arrives.
 */
package com.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.lib.view.GiftImageView;
import com.obritor.CountryObject;
import com.services.WebService;
import com.brivenia.MySnappyDB;
import com.brivenia.MySnappyImpl;
import com.utils.IOSystem;

import selretor.com.ludiino.R;

import java.util.List;

public class LogoActivityV2 extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        GiftImageView gifImageView = (GiftImageView) findViewById(R.id.img_logo);
        gifImageView.setImageResource(R.drawable.loadingdemo);
        // An empty or missing stored country triggers the download, and the list is saved before
        // SelectCountryActivityV2 opens.
        if (TextUtils.isEmpty(IOSystem.getCountryFromShare(this))) {
            new LoadCountryThread().execute();
        } else {
            startGolfCourseActivity();
        }
    }

    void openSelectCountry() {
        Intent intent = new Intent(this, SelectCountryActivityV2.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.nothing);
        finish();
    }

    private class LoadCountryThread extends AsyncTask<Integer, Integer, List<CountryObject>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<CountryObject> doInBackground(Integer... params) {
            List<CountryObject> listCountry = WebService.getListCountry();
            return listCountry;
        }

        @Override
        protected void onPostExecute(List<CountryObject> resulr) {
            if (resulr != null && !resulr.isEmpty()) {
                MySnappyDB mSnappyDB = new MySnappyImpl(LogoActivityV2.this);
                // The first country is preselected so the saved list starts with one entry chosen.
                resulr.get(0).setSelect(true);
                mSnappyDB.saveCountryList(resulr);
                openSelectCountry();
            } else {
                // A null or empty list shows this dialog; its button starts a new task because an
                // AsyncTask instance can run only once.
                new AlertDialog.Builder(LogoActivityV2.this)
                        .setTitle(LogoActivityV2.this.getString(R.string.error))
                        .setMessage(LogoActivityV2.this.getString(R.string.error_get_countries))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                new LoadCountryThread().execute();
                            }
                        }).show();
            }
        }
    }

    private void startGolfCourseActivity() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
