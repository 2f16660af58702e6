/*
 * Shows a list of played rounds, one row each, and handles the actions on a row. getView inflates
 * or reuses a row, and setupItem fills it and rebinds its listeners for the round at that
 * position. A tap opens a report screen with the round. A confirmed long press, or the delete
 * entry of a popup menu, starts a DeleteRoundThread. That task calls the web service off the main
 * thread, then removes the round from the shared list, redraws and calls updateHDCP on the
 * fragment given to setFragment, so setFragment must be called before any delete finishes.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.ReportListActivity;
import com.quarevex.MainRoundAnalysisFragment;
import com.lib.view.LoadingDialogHelper;
import com.obritor.StatisticsObject;
import com.obritor.UserGolf;
import com.services.WebService;
import com.utils.DateUtils;

import selretor.com.ludiino.R;

import java.util.List;

public class StatisticsAdapter extends BaseAdapter{
	
	// instance
	private Activity mContext;
	/**
	 * The list passed to the constructor or to setArrayItem is kept by reference, so a delete also
	 * removes the round from the caller's list.
	 */
	private List<StatisticsObject> arrayEvents;
	
	/**
	 * Receives updateHDCP after each delete; it stays null until setFragment is called.
	 */
	private MainRoundAnalysisFragment mFragment;

	
	public StatisticsAdapter(Activity context, List<StatisticsObject> array){	
		this.mContext = context;
		this.arrayEvents = array;
	}
	
	public void setFragment(MainRoundAnalysisFragment mFragment){
		this.mFragment = mFragment;
	}
	
	public List<StatisticsObject> getArray(){
		return this.arrayEvents;
	}
	
	/**
	 * A null list is ignored and the current one is kept; the caller must call
	 * notifyDataSetChanged itself to redraw.
	 */
	public void setArrayItem(List<StatisticsObject> array){
		if (array == null)
			return;
		
		this.arrayEvents = array;
	}
	
	@Override
	public int getCount() {
		return this.arrayEvents.size();
	}

	@Override
	public Object getItem(int position) {
		return this.arrayEvents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Lets recycle the view
		final ViewHolder holder;
		

		final StatisticsObject object = arrayEvents.get(position);
		
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// child views are looked up once and stored in a ViewHolder kept as the view's tag; reused
		// rows get their holder back from the tag.
		if (convertView == null) {
			
			holder = new ViewHolder();
			
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = vi.inflate(R.layout.item_statistics, null);
			
			holder.layout = (RelativeLayout) view.findViewById(R.id.layout_user);
			holder.linearMenu = (LinearLayout) view.findViewById(R.id.linear_round_menu);
			holder.linearBackground = (RelativeLayout) view.findViewById(R.id.layout_background);	
			holder.txt_count = (TextView) view.findViewById(R.id.txt_count);
			holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
			holder.txt_date_time = (TextView) view.findViewById(R.id.txt_date_time);
			holder.txt_score = (TextView) view.findViewById(R.id.txt_score);			
			holder.txt_icon_hot = (TextView) view.findViewById(R.id.icon_hot_tab);
			holder.txt_tee_color = (TextView) view.findViewById(R.id.txt_teeColor);
			holder.txt_score_putt = (TextView) view.findViewById(R.id.txt_putt_score);

			
			view.setTag(holder);
			
			convertView = view;
			
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
	
		// Binding runs for new and reused rows alike, since a recycled row may still show another
		// round.
		setupItem(holder, object, position);

		return convertView;
	}
	
	private void setupItem(final ViewHolder holder, final StatisticsObject object, final int position){

		// Codes 0, 1, 2, 3 and 5 each get their own drawable; 4 or any other value falls back to
		// the white one.
		switch (object.getColor()){
			case 0:
				holder.txt_tee_color.setBackgroundResource(R.drawable.blue);
				break;
				
			case 1:
				holder.txt_tee_color.setBackgroundResource(R.drawable.yellow);
				break;
				
			case 2:
				holder.txt_tee_color.setBackgroundResource(R.drawable.red);
				break;
				
			case 3:
				holder.txt_tee_color.setBackgroundResource(R.drawable.black);
				break;
				
			case 5:
				holder.txt_tee_color.setBackgroundResource(R.drawable.gold);
				break;
				
			default:
				holder.txt_tee_color.setBackgroundResource(R.drawable.white);
				break;
				
		}
		
		// Listeners are set again on every bind so that their captured object is the round now
		// shown, not the one the recycled row held before.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				openReportListActivity(object);
			}
		});

		holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {

				// Only the positive button deletes; the negative button shares this listener,
				// matches no case and just lets the dialog close.
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						switch (which){
						case DialogInterface.BUTTON_POSITIVE:
							
							new DeleteRoundThread(object).execute();
							break;
						}
					}
				};
				
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(R.string.delete_game_confirm_message)
				.setPositiveButton(R.string.yes, dialogClickListener)
			    .setNegativeButton(R.string.no, dialogClickListener).show();

				// Returning true consumes the long press, so the tap listener that opens the
				// report does not also fire.
				return true;
			}
		});
		
		holder.linearMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
							
				PopupMenu popupMenu = new PopupMenu(mContext, view);			
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
		            @Override
		            public boolean onMenuItemClick(MenuItem item) {
		            	switch (item.getItemId()) {
		                    case R.id.delete_round:
		                    	// Deletes at once, without the confirmation that the long press
		                    	// asks for.
		                    	new DeleteRoundThread(object).execute();
		                        break;
		                    default:
		                        break;
                        }
		
		                return true;
		            }
		        });
				
				popupMenu.inflate(R.menu.popup_menu_round);
				popupMenu.show();
			}
		});
		
		// Row numbers are one-based, so position 0 shows "1". Adding "" turns the int into text,
		// because setText with a bare int would be read as a string resource id.
		holder.txt_count.setText(position + 1 + "");
		holder.txt_name.setText(object.getGolfcourse_name());
		// Reformats the stored play date, given with the pattern yyyy-MM-dd, into the display
		// pattern passed as the third argument.
		holder.txt_date_time.setText(DateUtils.convertDateFormat(object.getDate_play(), "yyyy-MM-dd", "E_dd MMM yyyy"));		
		holder.txt_score.setText(object.getGross_score() + "");
		holder.txt_score_putt.setText(object.getGross_putt() + "");
		
		// Rounds flagged by getHandicap_cal get a different background and show the hot icon;
		// other rounds hide the icon with GONE, so it takes no space.
		if (object.getHandicap_cal()){
			
			holder.linearBackground.setBackgroundColor(Color.parseColor("#006d13"));
			holder.txt_icon_hot.setVisibility(View.VISIBLE);
		} else {
			
			holder.linearBackground.setBackgroundColor(Color.parseColor("#2b363f"));
			holder.txt_icon_hot.setVisibility(View.GONE);
		}
	}

	private void openReportListActivity(StatisticsObject object){
		
		Intent intent = new Intent(mContext, ReportListActivity.class);
		// The round travels under the key "StatisticsObject", and the report screen has to read it
		// back with that same key.
		intent.putExtra("StatisticsObject", object);
		mContext.startActivity(intent);
	}
	
	private class DeleteRoundThread extends AsyncTask<Integer, Integer, Integer>{
		
		StatisticsObject roundAnalysis;
		LoadingDialogHelper diagHelper;
				
		public DeleteRoundThread(StatisticsObject object) {
			this.roundAnalysis= object;
		}

		@Override
		protected void onPreExecute() {

			// onPreExecute runs on the main thread, so the loading dialog is shown there before
			// doInBackground starts.
			diagHelper = new LoadingDialogHelper(StatisticsAdapter.this.mContext);
			diagHelper.showLoadingDialog();
		}

		@Override
		protected Integer doInBackground(Integer... params) {

			// Runs on a worker thread; it sends the round and the stored user token and returns
			// the service's integer result.
			return WebService.deleteRound(roundAnalysis, UserGolf.getInstance(mContext).getToken(), mContext);
		}

		@Override
		protected void onPostExecute(Integer i) {
			
			// onPostExecute runs on the main thread, so it may hide the dialog and change the list
			// the view reads. The removal comes before notifyDataSetChanged so that the redraw no
			// longer holds the deleted row.
			diagHelper.hideDialog();
			
			StatisticsAdapter.this.arrayEvents.remove(roundAnalysis);
			StatisticsAdapter.this.notifyDataSetChanged();
			StatisticsAdapter.this.mFragment.updateHDCP();
		}
	}
	
	/**
	 * Holds one row's looked-up child views so that rebinding needs no further findViewById calls.
	 */
	class ViewHolder{
		
		RelativeLayout layout;
		RelativeLayout linearBackground;
		LinearLayout linearMenu;
		TextView txt_count;
		TextView txt_name;
		TextView txt_date_time;
		TextView txt_score;	
		TextView txt_icon_hot;
		TextView txt_tee_color;
		TextView txt_score_putt;

	}

}
