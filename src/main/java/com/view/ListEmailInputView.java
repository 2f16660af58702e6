/*
 * A growing list of email fields. setmEmailArray supplies suggestions and creates the first field,
 * and each field gets a watcher that appends a new empty field once every field holds a valid
 * email. isEmail and getArrayUser then read the fields, skipping empty ones, to validate the input
 * and to build one UserGolf per valid address.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lib.DecoratorPattern;
import com.obritor.UserGolf;

import java.util.ArrayList;

public class ListEmailInputView extends LinearLayout {
    private Activity mContext;
    ArrayList<EmailInputView> arrayEmailInputView;
    String[] mEmailArray;

    public ListEmailInputView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        mContext = (Activity) ctxt;
        setupViews();

    }

    public ListEmailInputView(Context context) {
        super(context);

        mContext = (Activity) context;
        setupViews();
    }

    private void setupViews() {
        arrayEmailInputView = new ArrayList<>();
    }

    public void addNewItem() {
        EmailInputView emailInputView = new EmailInputView(mContext);
        // Each new field gets the suggestion array held at the time it is created.
        emailInputView.setmEmailArray(mEmailArray);
        arrayEmailInputView.add(emailInputView);
        addView(emailInputView);

        emailInputView.setTextWarcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only one extra field appears at a time, because the new field is empty and keeps
                // isFull false until it too holds a valid email. For example, with the first field
                // valid, typing a valid address into the second adds an empty third field; further
                // typing adds nothing.
                if (isFull()) {
                    addNewItem();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // True only when every input holds a valid email
    boolean isFull() {
        boolean result = false;
        for (EmailInputView view : arrayEmailInputView) {
            String s = view.getText();
            if (TextUtils.isEmpty(s) || !DecoratorPattern.isEmail(s)) {
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * Empty fields are ignored, any non-empty invalid field makes the result false, and at least
     * one valid address is required. For example, one valid and one empty field gives true; adding
     * one invalid field gives false; only empty fields give false.
     */
    public boolean isEmail() {
        if (arrayEmailInputView == null || arrayEmailInputView.size() == 0)
            return false;

        boolean result = false;
        int count = 0;
        for (EmailInputView view : arrayEmailInputView) {
            String email = view.getText();
            if (TextUtils.isEmpty(email)) {
                continue;
            }
            if (DecoratorPattern.isEmail(email)) {
                count++;
            } else {
                return result;
            }
        }

        if (count > 0) {
            result = true;
        }
        return result;
    }

    public ArrayList<UserGolf> getArrayUser() {
        ArrayList<UserGolf> array = new ArrayList<>();
        for (EmailInputView view : arrayEmailInputView) {
            String email = view.getText();
            if (TextUtils.isEmpty(email)) {
                continue;
            }
            if (DecoratorPattern.isEmail(email)) {
                UserGolf user = new UserGolf();
                user.setEmail(email);
                array.add(user);
            }
        }
        return array;
    }


    /**
     * Each call also adds another field, so calling this twice leaves two fields.
     */
    public void setmEmailArray(String[] mEmailArray) {
        this.mEmailArray = mEmailArray;
        addNewItem();
    }
}
