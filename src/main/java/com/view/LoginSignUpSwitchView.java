/*
 * Turns two inflated buttons into a two-way switch between login and sign-up. The current choice
 * lives in viewState, which is set only by changeLogin and changeSignUp, the same methods that
 * swap the buttons' backgrounds and text colours. A user click restyles the buttons and then
 * notifies the registered listener; setViewState restyles only, with no callback. Construction
 * always ends in the LOGIN state.
 */
package com.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import selretor.com.ludiino.R;

public class LoginSignUpSwitchView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    Button login_btn;
    Button sign_up_btn;

    /**
     * Optional; onClick checks it for null, so with no listener a click only restyles the buttons.
     */
    private OnLoginSignUpSwitchViewValueChanged onLoginSignUpSwitchViewValueChanged;

    private ViewState viewState;

    public static enum ViewState {
        LOGIN,
        SIGN_UP
    }

    public static interface OnLoginSignUpSwitchViewValueChanged {
        public void onChanged(LoginSignUpSwitchView loginSignUpSwitchView);
    }

    public LoginSignUpSwitchView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        this.mContext = ctxt;
        setupViews();
    }

    public LoginSignUpSwitchView(Context context) {
        super(context);
        this.mContext = context;
        setupViews();
    }

    /**
     * Inflation with attachToRoot true must come first, because findViewById only finds the
     * buttons once they are children of this layout; changeLogin runs last, so viewState is never
     * null after construction.
     */
    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.view_login_sign_up_switch, this, true);

        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        sign_up_btn = (Button) findViewById(R.id.sign_up_btn);
        sign_up_btn.setOnClickListener(this);

        changeLogin();
    }

    public void setOnLoginSignUpSwitchViewValueChanged(OnLoginSignUpSwitchViewValueChanged onLoginSignUpSwitchViewValueChanged) {
        this.onLoginSignUpSwitchViewValueChanged = onLoginSignUpSwitchViewValueChanged;
    }

    public ViewState getViewState() {
        return viewState;
    }

    /**
     * Passing null throws a NullPointerException from the enum switch. The listener is not called
     * here, only from onClick.
     */
    public void setViewState(ViewState viewState) {
        switch (viewState) {
            case LOGIN:
                changeLogin();
                break;
            case SIGN_UP:
                changeSignUp();
                break;
            default:
                break;
        }
    }

    private void changeLogin() {
        login_btn.setBackgroundResource(R.drawable.gender_active);
        login_btn.setTextColor(Color.BLACK);
        sign_up_btn.setBackgroundResource(R.drawable.gender_norman);
        sign_up_btn.setTextColor(Color.WHITE);
        viewState = ViewState.LOGIN;
    }

    private void changeSignUp() {
        login_btn.setBackgroundResource(R.drawable.gender_norman);
        login_btn.setTextColor(Color.WHITE);
        sign_up_btn.setBackgroundResource(R.drawable.gender_active);
        sign_up_btn.setTextColor(Color.BLACK);
        viewState = ViewState.SIGN_UP;
    }

    @Override
    public void onClick(View v) {
        // The listener fires after every click, including one on the button that is already
        // active, so onChanged can see a state that did not change.
        switch (v.getId()) {
            case R.id.login_btn:
                changeLogin();
                break;
            case R.id.sign_up_btn:
                changeSignUp();
                break;
            default:
                break;
        }
        if (onLoginSignUpSwitchViewValueChanged != null) onLoginSignUpSwitchViewValueChanged.onChanged(this);
    }
}
