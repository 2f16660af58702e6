/*
 * Lets a logged-in user rate and review the golf course whose id arrives in the "id" intent extra,
 * then sends the review to the web service. onCreate checks the login and fills gcReview with the
 * course id; the done button copies the star count, title and comment into gcReview and validates
 * them. Valid input starts AddGolfCourseReviewThread, which shows the progress bar, posts gcReview
 * with the current user's token off the UI thread, and either returns RESULT_OK to the caller or
 * shows a retry toast.
 */
package com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.obritor.GolfCourseReview;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.utils.AlertHelper;
import com.utils.UIUtils;
import com.whinc.widget.ratingbar.RatingBar;

import selretor.com.ludiino.Golfconnect24Application;
import selretor.com.ludiino.R;

public class GolfCourseRatingActivity extends AppCompatActivity {

    private GolfCourseReview gcReview;

    private Toolbar toolbar;
    private Button btnDone;
    private RatingBar ratingBar;
    private EditText etTitle;
    private EditText etComment;
    private ProgressBar progressBar2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the login check fails the activity finishes without a content view, so initView
        // never runs and every view field stays null.
        if (!Golfconnect24Application.checkLogin(this, 1)){
            finish();
        }else {
            gcReview = new GolfCourseReview();

            Intent intent = getIntent();
            // golfCourse is null if the caller passed no "id" extra; nothing here checks for that.
            gcReview.golfCourse = intent.getStringExtra("id");

            setContentView(R.layout.activity_rating_golfcourse);
            initView();
        }
    }

    private void initView() {
        setTitle("");
        toolbar = (Toolbar) findViewById(R.id.gctoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The keyboard is hidden for both text fields before going back, so it does not stay open
        // over the previous screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etTitle.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
                onBackPressed();
            }
        });

        btnDone = (Button)findViewById(R.id.review_done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etTitle.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);

                // The fields are copied into gcReview before validation, so gcReview is updated
                // even when the checks below block the send.
                gcReview.rating = (float)ratingBar.getCount();
                gcReview.title = etTitle.getText().toString();
                gcReview.content = etComment.getText().toString();

                // Zero stars is checked first and only shows a toast; an empty comment is checked
                // next, and the title may be empty.
                if (ratingBar.getCount() == 0) {
                    UIUtils.showToast(GolfCourseRatingActivity.this,
                            getString(R.string.please_input_rating));
                } else if(gcReview.content.isEmpty()) {
                    // Neither dialog button sends the review: OK moves focus to the comment field,
                    // and cancel does nothing.
                    AlertHelper.createDialogYesNo(GolfCourseRatingActivity.this,
                            getString(R.string.message),
                            getString(R.string.golfcourse_comment_empty),
                            getString(R.string.ok),
                            getString(R.string.cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    etComment.requestFocus();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
                } else {
                    // Each valid tap starts a new task, because the button stays enabled while a
                    // send is running.
                    AddGolfCourseReviewThread thread = new AddGolfCourseReviewThread();
                    thread.execute();
                }
            }
        });

        // The click listeners above read these views only when tapped, so assigning them after the
        // listeners are registered is enough.
        ratingBar = (RatingBar)findViewById(R.id.ratingBar2);
        etTitle = (EditText)findViewById(R.id.etTitle);
        etComment = (EditText)findViewById(R.id.etComment);

        progressBar2 = (ProgressBar)findViewById(R.id.progressBar2);
    }

    private void showLoading() {
        progressBar2.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressBar2.setVisibility(View.GONE);
    }

    private class AddGolfCourseReviewThread extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Returns the web service's integer result code, which onPostExecute reads.
            return WebService.addGolfCourseReview(User.getCurrentUser().getToken(), gcReview);
        }

        @Override
        protected void onPostExecute(Integer i) {
            hideLoading();
            // Only 0 counts as success here; the result intent carries no extras, so the caller
            // learns only RESULT_OK.
            if (i == 0) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                UIUtils.showToast(GolfCourseRatingActivity.this, getString(R.string.please_try_it_again));
            }
        }
    }
}
