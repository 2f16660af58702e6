/*
 * Shows and edits a user profile. onCreate sends the visitor to login when nobody is signed in.
 * Otherwise it reads a User from the saved state or the launching intent, converting an older
 * UserGolf if needed, binds the views and starts getProfileThread. A successful fetch replaces
 * mUser, refreshes the fields and only then builds the two tab fragments, so both fragment fields
 * stay null until then. Saving copies the edited fields into mUser and runs updateProfileThread,
 * which uploads a picked photo first, then sends the profile and stores the result as the current
 * user.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dialog.GenderDialog;
import com.quarevex.ProfileTabActivityFragment;
import com.quarevex.ProfileTabInfoFragment;
import com.lib.Amazone;
import com.lib.androidLib;
import com.obritor.UserGolf;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.utils.SystemUtils;
import com.utils.UIUtils;
import com.view.CircleImageView;
import com.view.PopupChooseImage;

import selretor.com.ludiino.R;

import java.io.Serializable;

import tek912.com.multithreadmanager.TError;

public class ProfileActivity extends BasePickupImageActivity implements View.OnClickListener {

	/**
	 * One key serves both the launching intent extra and the saved instance state, so a recreated
	 * screen reads its user the same way as a fresh launch.
	 */
	public static final String PROFILE_EXTRA_KEY = "user";

	public CircleImageView photoView;
	public ImageView ivGender;
	public EditText etAvgStrokers, etHandicap;
	public EditText etUserName;
	public User mUser;

	/**
	 * Photo picked but not yet uploaded; updateProfileThread uploads it once and resets it to
	 * null, so a later save does not send it again.
	 */
	private Bitmap photoData = null;

	private View viewActivities, viewInfo;
	public TextView tvTabActivity, tvTabInfo;
	public ProfileTabActivityFragment tabActivityFragment;
	public ProfileTabInfoFragment tabInfoFragment;
	private PopupChooseImage mPopupChooseImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no signed-in user the screen finishes right after starting login, so back does not
		// return to an empty profile.
		if (User.getCurrentUser() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			setContentView(R.layout.activity_profile);

			Serializable userGolf;
			// Saved state is preferred over the intent, so after recreation the mUser stored by
			// onSaveInstanceState, with any unsaved gender change, comes back instead of the
			// original extra.
			if (savedInstanceState != null) {
				userGolf = savedInstanceState.getSerializable(PROFILE_EXTRA_KEY);
			} else {
				userGolf = getIntent().getSerializableExtra(PROFILE_EXTRA_KEY);
			}

			if (userGolf != null) {
				// The extra may hold the older UserGolf model, which is converted, or a User used
				// as is.
				if (userGolf instanceof UserGolf) {
					mUser = ((UserGolf) userGolf).convertToNewModel();
				} else {
					mUser = (User) userGolf;
				}
			}

			initUI();
			// The passed-in data is shown at once; the fetch started next overwrites it with the
			// server copy.
			setupView();
			new getProfileThread().execute();
		}
	}

	private void initUI() {
		initToolbar();
		tvTabActivity = (TextView) findViewById(R.id.tv_tab_activities);
		tvTabInfo = (TextView) findViewById(R.id.tv_tab_info);

		ivGender = (ImageView) findViewById(R.id.iv_gender);
		ivGender.setOnClickListener(this);

		View btnRight = findViewById(R.id.right_btn_text);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setOnClickListener(this);

		etUserName = (EditText) findViewById(R.id.et_user_name);
		etAvgStrokers = (EditText) findViewById(R.id.et_average_strokers);
		etHandicap = (EditText) findViewById(R.id.et_profile_handicap);

		photoView = (CircleImageView) findViewById(R.id.photoView);
		photoView.setOnClickListener(this);

		viewActivities = findViewById(R.id.viewActivities);
		viewInfo = findViewById(R.id.viewInfo);

		// The other-player subclass locks the gender icon and the name, so the gender dialog
		// cannot be opened there.
		if (this instanceof ProfilePlayerActivity) {
			ivGender.setEnabled(false);
			etUserName.setEnabled(false);
		}
	}

	/**
	 * Runs after each successful profile fetch, making new fragment instances and starting on the
	 * activities tab with its label marked active.
	 */
	private void setupTabPager() {
		tabActivityFragment = new ProfileTabActivityFragment();
		tabInfoFragment = new ProfileTabInfoFragment();

		tvTabActivity.setOnClickListener(tabOnClickListener);
		tvTabActivity.setActivated(true);

		tvTabInfo.setOnClickListener(tabOnClickListener);

		viewActivities.setVisibility(View.VISIBLE);
		viewInfo.setVisibility(View.GONE);

		switchTabFragment(tabActivityFragment);
	}

	private void switchTabFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// The class simple name is the fragment tag. commitAllowingStateLoss lets the switch run
		// even when the fetch finishes after state was saved, at the cost of that change not being
		// restored.
		transaction.replace(R.id.fl_container, fragment, fragment.getClass().getSimpleName())
				.commitAllowingStateLoss();
	}

	private View.OnClickListener tabOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A click on the already active tab is ignored, so a fragment is never replaced by
			// itself; the activated state of the two labels records which tab is current.
			if (!isFinishing() && !v.isActivated()) {
				v.setActivated(true);
				if (v.getId() == R.id.tv_tab_activities) {
					tvTabInfo.setActivated(false);

					viewActivities.setVisibility(View.VISIBLE);
					viewInfo.setVisibility(View.GONE);

					// Before leaving the info tab its fragment gets summarizeInfo, the same call
					// updateProfile makes before saving.
					if (tabInfoFragment != null) {
						tabInfoFragment.summarizeInfo();
					}

					switchTabFragment(tabActivityFragment);
				} else {
					tvTabActivity.setActivated(false);

					viewInfo.setVisibility(View.VISIBLE);
					viewActivities.setVisibility(View.GONE);

					switchTabFragment(tabInfoFragment);
				}
			}
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(PROFILE_EXTRA_KEY, mUser);
		super.onSaveInstanceState(outState);
	}

	void setupView() {
		UIUtils.loadAvatar(this, photoView, mUser.getAvatar());

		androidLib.setTextNA(etAvgStrokers, (int) mUser.getAverageStrokers());
		etHandicap.setText(mUser.getHandicapUS());
		etUserName.setText(mUser.getDisplayName());

		// Only "F" shows the activated gender icon; any other value, null included, shows the
		// other state.
		if ("F".equals(mUser.getGender())) {
			ivGender.setActivated(true);
		} else {
			ivGender.setActivated(false);
		}

		if (!TextUtils.isEmpty(mUser.getEmail())) {
		}

		UIUtils.loadAvatar(this, photoView, mUser.getAvatar());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handlePickupImage(Bitmap bitmap) {
		photoData = bitmap;
		if (photoData != null) {
			photoView.setImageBitmap(photoData);
		}
	}

	/**
	 * The name is always copied; the two numbers keep their old values when the text does not
	 * parse as a float, for example when it is empty or "abc".
	 */
	void updateProfile() {
		if (tabInfoFragment != null) {
			tabInfoFragment.summarizeInfo();
		}

		String name = etUserName.getText().toString();
		mUser.setDisplayName(name);

		try {
			float stroker = Float.parseFloat(etAvgStrokers.getText().toString());
			mUser.setAverageStrokers(stroker);
		} catch (Exception e) {
		}

		try {
			float handicap = Float.parseFloat(etHandicap.getText().toString());
			// The handicap is stored in float string form, so "12" becomes "12.0" and "12.50"
			// becomes "12.5".
			mUser.setHandicapUS(String.valueOf(handicap));
		} catch (Exception e) {
		}

		new updateProfileThread().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_btn_text:
				SystemUtils.hideKeyboard(this);
				updateProfile();
				break;

			case R.id.btn_take_photo:
				mPopupChooseImage.hide();
				SystemUtils.hideKeyboard(this);
				takeImageFromCamera();
				break;

			case R.id.btn_choose_photo:
				SystemUtils.hideKeyboard(this);
				mPopupChooseImage.hide();
				takeImageFromGallery();
				break;

			case R.id.photoView:
				User user = User.getCurrentUser();
				// Only the signed-in user's own profile offers the photo popup; it is created once
				// and reused on later taps.
				if (user != null && user.getId().equals(mUser.getId())) {
					initPhotoVideoHelper();
					if (mPopupChooseImage == null) {
						mPopupChooseImage = new PopupChooseImage(this, null, this);
					}
					mPopupChooseImage.show();
				}
				break;

			case R.id.iv_gender:
				GenderDialog dialogGender = new GenderDialog(this);
				dialogGender.setOnSetGender(new GenderDialog.OnSetGender() {

					@Override
					public String onSetgender(String gender) {
						// The chosen gender lands in mUser at once but reaches the server only
						// with the next save.
						mUser.setGender(gender);

						if ("F".equals(gender)) {
							ivGender.setActivated(true);
						} else {
							ivGender.setActivated(false);
						}
						return null;
					}
				});
				dialogGender.show();
				break;
		}
	}

	private class getProfileThread extends AsyncTask<Integer, Integer, User> {

		@Override
		protected void onPreExecute() {
			showLoadingNoPadding();
		}

		@Override
		protected User doInBackground(Integer... params) {
			return WebService.getUserInfo(User.getCurrentUser().getToken(), mUser.getId());
		}

		@Override
		protected void onPostExecute(User rs) {
			hideLoadingNoAnimate();

			if (rs != null) {
				// When the fetched profile is the signed-in user's own, it takes over the current
				// session token before replacing the current user, so later calls keep
				// authenticating.
				if (User.getCurrentUser().getId().equals(rs.getId())) {
					rs.setToken(User.getCurrentUser().getToken());
					User.setCurrentUser(rs);
				}
				mUser = rs;
				// The tab container becomes visible only after a successful fetch.
				findViewById(R.id.fl_container).setVisibility(View.VISIBLE);
				if (!isFinishing()) {
					setupView();
					setupTabPager();
				}
			} else {
				showError(new TError(R.string.some_thing_went_wrong), R.string.retry,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// A new task is created for each retry, because an AsyncTask
								// instance can be executed only once.
								new getProfileThread().execute();
							}
						});
			}
		}
	}

	private class updateProfileThread extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			showLoadingNoPadding();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// The result code is 2 when changeProfile returns -1, 1 when a photo was uploaded but
			// an empty URL came back, and 0 otherwise.
			String photoURl = null;
			if (photoData != null) {
				photoURl = Amazone.getS3Detail(ProfileActivity.this,
						UserGolf.getInstance(ProfileActivity.this).getToken(), photoData, "");
				mUser.setAvatar(photoURl);
				// The bitmap is dropped before the profile call, so a failed save does not upload
				// it again.
				photoData = null;
			}

			if (WebService.changeProfile(mUser) == -1) {
				return 2;
			}

			// Example: a photo upload returns "" and changeProfile succeeds, so the avatar is
			// saved as "" and the result is 1.
			return photoURl != null && photoURl.isEmpty() ? 1 : 0;
		}

		@Override
		protected void onPostExecute(Integer rs) {
			hideLoadingNoAnimate();

			if (rs == 2) {
				Toast.makeText(ProfileActivity.this, getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT).show();
				return;
			}

			// For results 0 and 1 the user is written to shared storage in the older model, set as
			// the current user and as the UserGolf instance, keeping both models in step.
			mUser.convertToOldModel().saveMainUserToShare(getApplicationContext());
			User.setCurrentUser(mUser);
			UserGolf.setInstance(mUser.convertToOldModel());

			if (rs == 1) {
				Toast.makeText(ProfileActivity.this, getString(R.string.fail_to_change_avatar), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ProfileActivity.this, R.string.update_profile_success, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
