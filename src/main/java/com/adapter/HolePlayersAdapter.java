/*
 * Backs a list of the players in a golf game, one row per player, showing the avatar, the name,
 * and the strokes and putts for the game's current hole. Tapping a row's input area opens one
 * strokes picker that all rows share. Its wheel and dismiss callbacks write the chosen values into
 * that player's Score for the current hole. Outside leaderboard mode they also save the whole game
 * through the game repository. A long press on any row but the first asks to remove that player
 * from the list.
 */
package com.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obritor.GameTotal;
import com.obritor.Score;
import com.obritor.UserGolf;
import com.utils.UIUtils;
import com.view.ChooseStrokesDialog;
import com.view.CircleImageView;
import com.view.StrokerView;

import selretor.com.ludiino.R;

import java.util.ArrayList;

import mvp.reponsitory.game.GameReponsitoryImpl;

public class HolePlayersAdapter extends BaseAdapter {

	private Activity mContext;
	private ArrayList<UserGolf> arrayUserScore;
	/**
	 * Scratch values for the picker, shared by all rows. setupItem and the picker callbacks
	 * overwrite them, and the dismiss listener writes whatever they hold when it fires.
	 */
	private int strokers;
	private int puttsd;
	int mMaxStrokers = 0;
	/**
	 * Holds one less than the current hole's par and is fixed at construction. The picker gets it
	 * as a setup value, and mParUI + 1 is the default stroke count.
	 */
	int mParUI = 0;
	GameTotal mGame;

	private ChooseStrokesDialog popupChooseStrokes;

	public HolePlayersAdapter(Activity context, int maxStrokers, GameTotal game) {
		super();
		mGame = game;
		this.mContext = context;
		this.arrayUserScore = game.getArrayUserScore();
		this.mMaxStrokers = maxStrokers;

		// Clamps the hole index to the first player's last score so a game past its final hole
		// still reads a par. For example, 18 scores and current hole 18 give index 17. This
		// expects at least one player with a non-empty score list.
		int currentHole = mGame.getCurrentHole();

		if (currentHole >= this.arrayUserScore.get(0).arrayScore.size()) {
			currentHole = this.arrayUserScore.get(0).arrayScore.size() - 1;
		}

		int par = this.arrayUserScore.get(0).arrayScore.get(currentHole).par;
		// For par 4 this gives 3, and an unplayed hole later defaults to 3 + 1 = 4 strokes.
		mParUI = par - 1;
		// One dialog is built here and reused by every row, and each tap sets its listeners again
		// for the tapped row.
		popupChooseStrokes = new ChooseStrokesDialog(context);
		popupChooseStrokes.setupUI(mParUI, this.mMaxStrokers, 0);

	}

	public void hidePopup() {
	}

	public ArrayList<UserGolf> getArray() {
		return this.arrayUserScore;
	}

	@Override
	public int getCount() {
		return this.arrayUserScore.size();
	}

	@Override
	public Object getItem(int position) {
		return this.arrayUserScore.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are inflated and looked up only when no recycled row is passed; a recycled
		// row carries its ViewHolder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.item_hole_player, null);
			holder.layout_user = (LinearLayout) convertView
					.findViewById(R.id.layout_user);
			holder.layout_user_input = (RelativeLayout) convertView
					.findViewById(R.id.layout_user_input);
			holder.userAvatar = (CircleImageView) convertView
					.findViewById(R.id.ivAvatar);
			holder.strokerView = (StrokerView) convertView
					.findViewById(R.id.stroker_view);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.layout_user.setTag(position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setupItem(holder, position);
		return convertView;

	}

	/**
	 * Writes the values into the player's Score for the current hole, and a negative stroke or
	 * putt leaves that field unchanged. Unless the game is in leaderboard mode, the whole game is
	 * then saved through a new repository instance.
	 */
	void updateStrokesPutts(int position, int newValue, int valuePutts) {
		if (newValue >= 0) {
			this.arrayUserScore.get(position)
					.arrayScore.get(mGame.getCurrentHole()).setStroke(newValue);
		}
		if (valuePutts >= 0) {
			this.arrayUserScore.get(position)
					.arrayScore.get(mGame.getCurrentHole()).setPutt(valuePutts);
		}
		if (!mGame.isLeaderBoard) {
			GameReponsitoryImpl mReponsitory = new GameReponsitoryImpl(
					mContext);
			mReponsitory.saveCurrentGame(mGame);
		}
		
	}

	private void setupItem(final ViewHolder holder, final int position) {
		UserGolf object = arrayUserScore.get(position);
		// setup avatar
		UIUtils.loadAvatar(mContext, holder.userAvatar, object.getPic());
		holder.tvName.setText(object.getName());

		int current = mGame.getCurrentHole();
		// Only a player whose score list reaches the current hole gets values and tap handlers
		// here.
		if (current < object.arrayScore.size()) {
			Score score = object.arrayScore.get(mGame.getCurrentHole());
			this.strokers = score.getStroke();
			this.puttsd = score.getPutt();
			holder.strokerView.updateUI(this.strokers, this.puttsd);
			holder.layout_user_input.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// When the picker closes, whatever strokers and puttsd hold is written for
					// this row and its StrokerView is redrawn.
					popupChooseStrokes
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									updateStrokesPutts(position, strokers,
											puttsd);
									holder.strokerView.updateUI(strokers,
											puttsd);
								}
							});
					popupChooseStrokes.show();

					// set current stroke, putt

					UserGolf currentUser = (UserGolf) arrayUserScore
							.get(position);

					int stroke = currentUser.arrayScore
							.get(mGame.getCurrentHole()).getStroke();
					int putts = currentUser.arrayScore
							.get(mGame.getCurrentHole()).getPutt();
					// A negative stroke marks an unplayed hole, so the picker starts at par
					// (mParUI + 1) with 0 putts; for example, par 5 shows 5 and 0.
					if (stroke < 0) {
						popupChooseStrokes.setCurrent(mParUI + 1, 0);
						strokers = mParUI + 1;
						puttsd = 0;
					} else {
						popupChooseStrokes.setCurrent(stroke, putts);
						strokers = stroke;
						puttsd = putts;
					}
					popupChooseStrokes
							.setOnWheelDoneListener(new ChooseStrokesDialog.OnWheelDoneListener() {

								@Override
								public void onWheelDone(int strokers, int putts) {
									// Commits the wheel's final values, then closes the picker,
									// which can also run the dismiss listener with the last values
									// from onWhellChange.
									updateStrokesPutts(position, strokers,
											putts);
									popupChooseStrokes.dismiss();
								}

								@Override
								public void onWhellChange(int itemIndex,
										int putts) {
									// Tracks the wheel as it turns so that a dismissal without
									// Done still writes the last values shown.
									strokers = itemIndex;
									puttsd = putts;

								}
							});

				}
			});

			holder.layout_user_input
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							// The first player cannot be removed, and returning false leaves the
							// long press unconsumed.
							if (position == 0) {
								return false;
							}

							new AlertDialog.Builder(mContext)
									.setTitle(
											mContext.getString(R.string.delete_player))
									.setMessage(
											mContext.getString(R.string.delete_player_confirm))
									.setPositiveButton(
											android.R.string.yes,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													deleteUser(position);
												}
											})
									.setNegativeButton(
											android.R.string.no,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// do nothing
												}
											})
									.setIcon(android.R.drawable.ic_dialog_alert)
									.show();

							return true;
						}
					});
		}
	}

	class ViewHolder {

		public CircleImageView userAvatar;
		public TextView tvName;
		public StrokerView strokerView;
		public LinearLayout layout_user;
		public RelativeLayout layout_user_input;
	}

	/**
	 * Removes a player by index and refreshes the list. Index 0 and out-of-range indexes are
	 * ignored, so the first player always stays.
	 */
	public void deleteUser(int index) {
		if (index > 0 && index < arrayUserScore.size()) {
			arrayUserScore.remove(index);
			notifyDataSetChanged();
		}
	}

}
