/*
 * Provides a tournament registration form, prefilled from the shared UserGolf, that submits name,
 * email and phone through WebService.register on a background task. Only the three-argument
 * constructor builds the form; the other constructors leave the view empty until setupView() runs.
 * A result of 0 fires OnRegisterFinished. Any other result reveals the note text, which hides
 * again as soon as the email is edited.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.view.LoadingDialogHelper;
import com.obritor.TournamentObject;
import com.obritor.UserGolf;
import com.services.WebService;

import selretor.com.ludiino.Golfconnect24Application;
import selretor.com.ludiino.R;

public class RegisterView extends LinearLayout implements View.OnClickListener {
	private Activity  activity;

	public RegisterView(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		activity = (Activity) ctxt;
	}

	public RegisterView(Context context) {
		super(context);
		activity = (Activity) context;
	}

	public RegisterView(Context context,TournamentObject object,OnRegisterFinished onRegisterFinished) {
		super(context);
		activity = (Activity) context;
		setupView(object, onRegisterFinished);
	}

	OnRegisterFinished onRegisterFinished;
	/**
	 * Run on the UI thread after a registration returns 0. It may be null, in which case success
	 * only hides the loading dialog.
	 */
	public interface OnRegisterFinished {
		void onRegisterFinished();
	}
	
	Button btn_register;
	TextView txt_event_name, txt_event_note;
	EditText txt_register_name, txt_register_email, txt_register_phone;
	TournamentObject mTournamentObject;
	/**
	 * Must run before any click, because onClick and RegisterThread read mTournamentObject and the
	 * fields assigned here.
	 */
	public void setupView(TournamentObject object,OnRegisterFinished onRegisterFinished) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		inflater.inflate(R.layout.dialog_register, this, true);
		mTournamentObject = object;
		this.onRegisterFinished = onRegisterFinished;
		txt_event_name = (TextView) findViewById(R.id.txt_event_name);
		txt_event_name.setText(object.getName());
		 txt_register_name = (EditText) findViewById(R.id.txt_register_name);
		 txt_register_email = (EditText) findViewById(R.id.txt_register_email);
		 txt_register_phone = (EditText) findViewById(R.id.txt_register_phone);
		 txt_event_note = (TextView) findViewById(R.id.txt_event_note);
		 btn_register  = (Button) findViewById(R.id.btn_register);
		 btn_register.setOnClickListener(this);
		 UserGolf user = UserGolf.getInstance();
		 txt_register_name.setText(user.getDisplay_name());
		 txt_register_email.setText(user.getEmail());
		 txt_register_phone.setText(user.getPhone_number());
		 txt_register_email.addTextChangedListener(new TextWatcher() {
			 
			

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// Editing the email clears the note shown after a failed registration.
					txt_event_note.setVisibility(View.INVISIBLE);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		 Golfconnect24Application.hideKeyboard(activity, txt_register_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			RegisterThread thread = new RegisterThread();
			// The tournament is handed to the task before execute(), so doInBackground uses the
			// object set at click time.
			thread.object = mTournamentObject;
			thread.execute();
			break;
		default:
			break;
		}
	}


	private class RegisterThread extends AsyncTask<Integer, Integer, Integer> {
		LoadingDialogHelper dialog;
		 TournamentObject object;
		@Override
		protected void onPreExecute() {
			dialog = new LoadingDialogHelper(activity);
			dialog.showLoadingDialog(true);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// A fresh UserGolf carries only the edited form values, while the token comes from the
			// shared instance. The registered contact details can therefore differ from the
			// logged-in profile.
			UserGolf user = new UserGolf();
			user.setDisplay_name(txt_register_name.getText().toString());
			user.setEmail(txt_register_email.getText().toString());
			user.setPhone_number(txt_register_phone.getText().toString());
			int rs = WebService.register(object, UserGolf.getInstance()
					.getToken(), user, activity);
			return rs;
		}

		@Override
		protected void onPostExecute(Integer i) {
			dialog.hideDialog();
			if (i == 0) {
					if(onRegisterFinished!=null) {
						onRegisterFinished.onRegisterFinished();
					}
			} else {
				// Any non-zero result keeps the form open and shows the note.
				txt_event_note.setVisibility(View.VISIBLE);
			}
		}
	}
}
