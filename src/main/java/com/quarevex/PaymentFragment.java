/*
 * Shows a booking form for one tee time. It checks name, email and phone as the user types, with a
 * tick or a forbidden icon beside each. Pressing the booking button sends a logged-out user to
 * login. A logged-in user with all three fields valid gets a booking posted with the entered
 * values, and the phone number is remembered for next time. While logged in, name and email are
 * filled from the profile, and the golf course's terms are loaded once into a WebView.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.LoginActivity;
import com.obritor.TeeTime;
import com.obritor.UserGolf;
import com.services.GetTermsAndConditionsAsyncTask;
import com.services.PostBookingCard;
import com.utils.SharedPrefsUtils;

import selretor.com.ludiino.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaymentFragment extends Fragment {
    ImageView imageNameCheck, imageEmailCheck, imagePhoneCheck;
    TextView txt_name, txt_phone, txt_email, txt_event_note;
    Button btn_booking;
    /**
     * Holds name, email and phone in that order, as passed to PostBookingCard.
     */
    String[] strArr = new String[3];
    public TeeTime tee = null;

    UserGolf userInfo;

    private WebView webContent;

    /**
     * getInstance returns this when set, ignoring the tee passed in; otherwise it builds a new
     * fragment carrying the tee as the "teetime" argument.
     */
    static PaymentFragment instance;

    public static PaymentFragment getInstance(TeeTime tee) {
        PaymentFragment fragment;
        if (instance == null) {
            fragment = new PaymentFragment();
            Bundle data = new Bundle();
            data.putSerializable("teetime", tee);
            fragment.setArguments(data);
        } else {
            fragment = instance;
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment, container, false);

        imageNameCheck = (ImageView) rootView.findViewById(R.id.img_name_check);
        imageEmailCheck = (ImageView) rootView.findViewById(R.id.img_email_check);
        imagePhoneCheck = (ImageView) rootView.findViewById(R.id.img_phone_check);

        txt_name = (TextView) rootView.findViewById(R.id.txt_info_name);
        // Each edit re-runs the matching check, so its icon tracks the current text.
        txt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkName();
            }
        });
        txt_phone = (TextView) rootView.findViewById(R.id.txt_info_phone);
        txt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkPhone();
            }
        });
        txt_email = (TextView) rootView.findViewById(R.id.txt_info_email);
        txt_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkEmail();
            }
        });
        btn_booking = (Button) rootView.findViewById(R.id.btn_booking);

        txt_event_note = (TextView) rootView.findViewById(R.id.txt_event_note);

        webContent = (WebView) rootView.findViewById(R.id.webContent);

        // Prefilled with the phone saved by the last booking attempt.
        String phone = SharedPrefsUtils.getPreference(getActivity(), "phone_key");
        if (!phone.isEmpty()) {
            txt_phone.setText(phone);
        }

        userInfo = UserGolf.getInstance(getActivity());
        // The tee comes only from arguments, so the fragment must be built through getInstance.
        tee = (TeeTime) getArguments().getSerializable("teetime");
        if (!userInfo.getToken().isEmpty()) {
            updateInfo();
            userInfo.getToken();
        }
        btn_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBookingClick();
            }
        });


        return rootView;
    }

    private boolean checkPhone() {
        boolean valid = false;
        imagePhoneCheck.setVisibility(View.VISIBLE);
        // Only length is checked, counting any characters. Example: "1234567" (7) fails and
        // "12345678" (8) passes.
        if (txt_phone.getText().toString().length() < 8) {
            imagePhoneCheck.setBackgroundResource(R.drawable.forbidden_mark);
        } else {
            imagePhoneCheck.setBackgroundResource(R.drawable.checkbox_mark);
            valid = true;
        }
        return valid;
    }

    private boolean checkEmail() {
        final Pattern VALID_EMAIL_ADDRESS_REGEX =
                Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(txt_email.getText().toString());
        boolean valid = false;
        imageEmailCheck.setVisibility(View.VISIBLE);
        if (matcher.find()) {
            imageEmailCheck.setBackgroundResource(R.drawable.checkbox_mark);
            valid = true;
        } else {
            imageEmailCheck.setBackgroundResource(R.drawable.forbidden_mark);
        }
        return valid;
    }

    private boolean checkName() {
        boolean valid = false;
        imageNameCheck.setVisibility(View.VISIBLE);
        // Any non-empty text passes, including spaces only.
        if (txt_name.getText().toString().isEmpty()) {
            imageNameCheck.setBackgroundResource(R.drawable.forbidden_mark);
        } else {
            imageNameCheck.setBackgroundResource(R.drawable.checkbox_mark);
            valid = true;
        }
        return valid;
    }

    private void onBookingClick() {
        // Login is checked first, so a logged-out user is redirected without validation running.
        if (!UserGolf.getInstance().isLogin()) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            getActivity().startActivity(intent);
        } else if (isValid()) {
            strArr[0] = txt_name.getText().toString().trim();
            strArr[1] = txt_email.getText().toString().trim();
            strArr[2] = txt_phone.getText().toString().trim();
            postBk = new PostBookingCard(getActivity(), tee, strArr);
            postBk.execute();
            // The phone is saved once the request is launched, before its outcome is known.
            SharedPrefsUtils.setPreference(getActivity(), strArr[2], "phone_key");
        }
    }

    PostBookingCard postBk;

    public boolean isValid() {
        boolean valid = false;
        // The && chain short-circuits: if email fails, phone and name are not checked again here,
        // so their icons keep their last state.
        if (checkEmail() && checkPhone() && checkName()) {
            valid = true;
        } else {
            Toast.makeText(getActivity(), getString(R.string.invalidData), Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    private void updateInfo() {
        txt_name.setText(userInfo.getDisplay_name());
        txt_email.setText(userInfo.getEmail());
    }

    /**
     * Set after the terms HTML loads; later resumes only make the WebView visible instead of
     * fetching again.
     */
    boolean isLoadPolicy;

    @Override
    public void onResume() {
        super.onResume();
        userInfo = UserGolf.getInstance(getActivity());
        // Runs on every resume, so name and email are set again from the profile each time.
        if (!userInfo.getToken().isEmpty()) {
            updateInfo();

            showPolicy();

            userInfo.getToken();
        }
    }

    private void showPolicy() {
        if (UserGolf.getInstance().isLogin()) {
            if (isLoadPolicy) {
                webContent.setVisibility(View.VISIBLE);
            } else {
                // Terms are fetched for the tee's golf course; the callback wraps the HTML in a
                // page styled with white text on black.
                new GetTermsAndConditionsAsyncTask(getContext(), tee.golfcourse_id, true, new GetTermsAndConditionsAsyncTask.OnGetPolicySuccess() {
                    @Override
                    public void getPocilySuccess(String html) {
                        String summary = "<html><head><style type=\"text/css\">body{color: #fff; background-color: #000;}</style></head><body>" + html + "</body></html>";
                        // With a null base URL, the HTML is loaded as inline data with no base
                        // address.
                        webContent.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
                        webContent.setVisibility(View.VISIBLE);
                        isLoadPolicy = true;
                    }
                }).execute();
            }
        }
    }
}
