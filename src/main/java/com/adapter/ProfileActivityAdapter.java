/*
 * Binds a list of ActivityInfo records to rows of three layouts, chosen from each record's verb: a
 * created game with a partner ranking, a golf-course review with a star rating, and an event card
 * for every other verb. getView reuses recycled rows through holders kept in the view tag, fills
 * the shared date and like fields, then fills the fields for that type, and hides the date header
 * when the row above falls on the same day. Tapping the like count sends a like through the REST
 * service and raises the local count on an OK reply. setData and addData replace or extend the
 * backing list and refresh the list.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.activity.ChatRoomActivityV2;
import com.lib.view.LoadingDialogHelper;
import com.obritor.ActivityInfo;
import com.obritor.EventGolf;
import com.obritor.ResponseLikeActivity;
import com.obritor.newmodel.User;
import com.services.RestfulService;
import com.services.WebService;
import com.utils.DateUtils;
import com.utils.UIUtils;
import com.view.CircleImageView;
import com.view.GameRankingView;

import selretor.com.ludiino.Golfconnect24Application;
import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivityAdapter extends BaseAdapter {
    private static final String TAG = ProfileActivityAdapter.class.getSimpleName();
    /**
     * Replaced by the constructor and by setData, so it can be null; getCount then reports zero
     * rows.
     */
    private List<ActivityInfo> activityInfos = new ArrayList<>();
    /**
     * Ordinals of these constants are the view-type ids; getItemViewType only produces CREATE_GAME
     * (0), CREATE_EVENT (1) and RATE_GOLFCOURSE (2).
     */
    public static enum ActivityType {
        CREATE_GAME,
        CREATE_EVENT,
        RATE_GOLFCOURSE,
        JOIN_EVENT
    }
    /**
     * Verb strings compared, ignoring case, with ActivityInfo.verb to pick a row layout and an
     * event title.
     */
    public static String TYPE_JOIN_EVENT = "join_event";
    public static String TYPE_CREATE_GAME = "create_game";
    public static String TYPE_RATE_GOLFCOURSE = "review_golfcourse";
    public static ActivityInfo selectedActivityInfo;
    /**
     * Taken from the parent on each getView call and then used by click handlers, string lookups
     * and the chat-room launch.
     */
    Context context;
    /**
     * Created on the first getView and shared by every like request this adapter sends.
     */
    private LoadingDialogHelper loadingDialogHelper;
    /**
     * Partners whose id matches this user's id are left out of game titles.
     */
    private User mUser;
    public ProfileActivityAdapter(List<ActivityInfo> activityInfos, User userGolf) {
        this.activityInfos = activityInfos;
        this.mUser = userGolf;
    }

    @Override
    public int getCount() {
        return activityInfos == null ? 0 : activityInfos.size();
    }

    @Override
    public ActivityInfo getItem(int position) {
        return activityInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The trimmed verb, compared ignoring case, maps create_game to CREATE_GAME,
        // review_golfcourse to RATE_GOLFCOURSE, and anything else, join_event included, to
        // CREATE_EVENT; for example " Create_Game " trims and matches the first branch.
        ActivityInfo activityInfo = getItem(position);
        return TYPE_CREATE_GAME.equalsIgnoreCase(activityInfo.verb.trim())
                ? ActivityType.CREATE_GAME.ordinal()
                : TYPE_RATE_GOLFCOURSE.equalsIgnoreCase(activityInfo.verb.trim())
                ? ActivityType.RATE_GOLFCOURSE.ordinal() : ActivityType.CREATE_EVENT.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // The ids returned by getItemViewType are 0, 1 and 2, all below this count, so ListView
        // keeps recycled rows separate by layout.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Refreshed on every call so later handlers use the context of the list that currently
        // shows the rows.
        this.context = parent.getContext();
        if (loadingDialogHelper == null) {
            loadingDialogHelper = new LoadingDialogHelper(context);
        }
        int type = getItemViewType(position);
        BaseHolder holder;
        // A new row inflates the layout for its type and stores its holder as the view tag, so the
        // view lookups run once per row.
        if (convertView == null) {
            if (type == ActivityType.CREATE_GAME.ordinal()) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_activity_create_game, parent, false);
                holder = new CreateGameHolder(convertView);
            }
            else if (type == ActivityType.RATE_GOLFCOURSE.ordinal()) {
                // NOTE: VERB is review_golfcourse
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_activity_rate_golf_course, parent, false);
                holder = new RateGolfCourseHolder(convertView);
            }
            else {
                // Any other verb is shown as an event item
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_activity_join_event, parent, false);
                holder = new JoinEventHolder(convertView);
            }
            convertView.setTag(holder);
        }
        else {
            // A recycled row always comes from the same view type, so the tag holds the matching
            // holder subclass.
            holder = (BaseHolder) convertView.getTag();
        }

        final ActivityInfo activityInfo = getItem(position);
        if (activityInfo != null) {
            final ActivityInfo.RelatedObject relatedObject = activityInfo.relatedObject;
            // dateCreation is treated as seconds and multiplied by the long 1000L to get
            // milliseconds, e.g. 1500000000 becomes 1500000000000.
            String dateTime = DateUtils.getStringFromTimestamp(activityInfo.dateCreation*1000L, "dd-MM-yyyy");
            // Reset to visible because a recycled row may have been hidden by the same-day check
            // below.
            holder.tvDateTime.setVisibility(View.VISIBLE);
            holder.tvDateTime.setText(dateTime);
            holder.tvLove.setText("" + activityInfo.likeCount);
            // Final copy so the anonymous callback can write the new count into this row's like
            // view.
            final BaseHolder finalHolder = holder;
            holder.tvLove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both onResponse and onFailure hide this dialog, so it closes however the
                    // call ends.
                    loadingDialogHelper.showLoadingDialog();
                    RestfulService.getServiceAPI(context).likeActivity("activity", activityInfo.id).enqueue(new Callback<ResponseLikeActivity>() {
                        @Override
                        public void onResponse(Call<ResponseLikeActivity> call, Response<ResponseLikeActivity> response) {
                            // The count rises only locally and only when the reply succeeds with
                            // code OK; the item is not fetched again.
                            if (response.isSuccessful() && "OK".equalsIgnoreCase(response.body().code)) {
                                activityInfo.likeCount ++;
                                finalHolder.tvLove.setText("" + activityInfo.likeCount);
                            }
                            loadingDialogHelper.hideDialog();
                        }

                        @Override
                        public void onFailure(Call<ResponseLikeActivity> call, Throwable t) {
                            loadingDialogHelper.hideDialog();
                        }
                    });
                }
            });
            // Cleared first because the create-game branch sets a title only when partners exist,
            // and a recycled row would otherwise keep its old title.
            holder.tvTitle.setText("");

            if (holder instanceof CreateGameHolder) {
                holder.tvComment.setText("" + activityInfo.commentCount);
                CreateGameHolder createGameHolder = (CreateGameHolder) holder;
                ((View)createGameHolder.gameRankingView.getParent()).getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.profile_activities_item_game_content_height_large);
                List<ActivityInfo.Partner> partners = relatedObject.partners;
                createGameHolder.gameRankingView.setPartnerList(partners);
                if (partners != null && !partners.isEmpty()) {
                    if (createGameHolder.gameRankingView.getLowestRank() <= 2) {
                        ((View)createGameHolder.gameRankingView.getParent()).getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.profile_activities_item_game_content_height_small);
                    }
                    // One partner uses a title formatted with the course name alone; more partners
                    // use a format that takes the joined names and the course name.
                    if (partners.size() == 1) {
                        String textTitle = context.getString(R.string.profile_tab_activity_item_create_game_title_1);
                        holder.tvTitle.setText(String.format(textTitle, relatedObject.golfCourseName));
                    }
                    else {
                        String titleFormat = context.getString(R.string.profile_tab_activity_item_create_game_title);
                        StringBuilder textWith = new StringBuilder();
                        for (int i = 0; i < partners.size(); i++) {
                            ActivityInfo.Partner partner = partners.get(i);
                            // Ids are compared as strings, so the user drops out and the rest are
                            // joined with commas, e.g. partners [user, Ann, Bob] give "Ann, Bob".
                            if (String.valueOf(partner.userId).equalsIgnoreCase(mUser.getId())) {
                                continue;
                            }
                            if (textWith.length() > 0) {
                                textWith.append(", ");
                            }
                            textWith.append(partner.name);
                        }
                        String textTitle = String.format(titleFormat, textWith.toString(), relatedObject.golfCourseName);
                        Log.i(TAG, "getView: textTitle= " + textTitle);

                        SpannableString spannableString = new SpannableString(textTitle);
                        // The joined names are found in the formatted title and coloured; indexOf
                        // takes the first match, so "Ann, Bob" found at index 10 gives a span from
                        // 10 to 18.
                        int start = textTitle.indexOf(textWith.toString());
                        int end = start + textWith.toString().length();
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.profile_tab_activity_item_line)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tvTitle.setText(spannableString);
                    }
                }
            }
            else if (holder instanceof RateGolfCourseHolder) {
                RateGolfCourseHolder rateGolfCourseHolder = (RateGolfCourseHolder) holder;

                // The progress drawable is read as a three-layer list: layer 2 (progress) and
                // layer 1 (secondary progress) get the rating colour, and layer 0 (background)
                // gets white.
                LayerDrawable stars = (LayerDrawable) rateGolfCourseHolder.ratingBar.getProgressDrawable();
                setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(Golfconnect24Application.getContext(), R.color.rating_color));
                setRatingStarColor(stars.getDrawable(1), ContextCompat.getColor(Golfconnect24Application.getContext(), R.color.rating_color));
                setRatingStarColor(stars.getDrawable(0), ContextCompat.getColor(Golfconnect24Application.getContext(), R.color.white));

                holder.tvTitle.setText(String.format(context.getString(R.string.profile_tab_activity_item_rate_golfcourse_title), relatedObject.golfCourseName));
                rateGolfCourseHolder.ratingBar.setRating(relatedObject.rating);
                rateGolfCourseHolder.tvRateContent.setText(relatedObject.content);
                rateGolfCourseHolder.tvRateTitle.setText(relatedObject.title);
            }
            else {
                // JoinEventHolder
                holder.tvComment.setText("" + relatedObject.commentCount);

                // join_event gets the join title; every other verb that reaches this branch gets
                // the create-event title.
                if (activityInfo.verb.equalsIgnoreCase(TYPE_JOIN_EVENT)) {
                    holder.tvTitle.setText(R.string.profile_tab_activity_item_join_event_title);
                } else {
                    holder.tvTitle.setText(R.string.profile_tab_activity_item_create_event_title);
                }

                JoinEventHolder eventHolder = (JoinEventHolder) holder;
                UIUtils.loadAvatar(context, eventHolder.ivAvatar, relatedObject.pic);
                eventHolder.tvName.setText(relatedObject.name);
                eventHolder.tvDescription.setText(relatedObject.description);
                eventHolder.tvEventLocation.setText(relatedObject.eventName);
                // dateStart arrives as yyyy-MM-dd and is rewritten as dd-MM-yyyy, the same pattern
                // the date headers use.
                eventHolder.tvEventDate.setText(getCorrectDateString(relatedObject.dateStart));
            }

            // Hide the date header when the previous item has the same day
            int preIndex = position - 1;
            // Only the previous item is compared, so the first row of each day keeps its header,
            // and position 0 always shows it.
            if (preIndex >= 0) {
                ActivityInfo preInfo = getItem(preIndex);
                String preDatetime = DateUtils.getStringFromTimestamp(preInfo.dateCreation*1000L, "dd-MM-yyyy");
                if (preDatetime.equalsIgnoreCase(dateTime)) {
                    // INVISIBLE keeps the header's space, so later rows of a day keep the same
                    // layout as the first one.
                    holder.tvDateTime.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Redraws and measures the row again, since a recycled row may just have had its content
        // height changed.
        convertView.invalidate();
        convertView.requestLayout();
        return convertView;
    }

    private void setRatingStarColor(Drawable drawable, @ColorInt int color)
    {
        // From Lollipop on, the colour is applied as a tint; older versions get a SRC_IN colour
        // filter, which paints the colour over the drawable's opaque pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        }
        else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    private String getCorrectDateString(String responseDateString) {
        // Parses yyyy-MM-dd and formats the resulting date as dd-MM-yyyy.
        return DateUtils.getStringFromDate(DateUtils.getDateFromString(responseDateString, "yyyy-MM-dd"), "dd-MM-yyyy");
    }

    /**
     * Views common to all three row layouts; each subclass looks up its extra views in the same
     * inflated row.
     */
    abstract class BaseHolder {
        TextView tvDateTime;
        TextView tvTitle;
        TextView tvLove;
        TextView tvComment;
        public BaseHolder(View itemView) {
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_datetime);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvLove = (TextView) itemView.findViewById(R.id.tv_love);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
        }
    }

    /**
     * Holder for create_game rows, which show the partner ranking view.
     */
    class CreateGameHolder extends BaseHolder {
        GameRankingView gameRankingView;
        LinearLayout llMainContent;
        public CreateGameHolder(View itemView) {
            super(itemView);
            gameRankingView = (GameRankingView) itemView.findViewById(R.id.v_game_ranking);
            llMainContent = (LinearLayout) itemView.findViewById(R.id.ll_main_content);
        }
    }

    /**
     * Holder for review rows, with the review title, text and star bar.
     */
    class RateGolfCourseHolder extends BaseHolder {
        TextView tvRateTitle, tvRateContent;
        RatingBar ratingBar;
        public RateGolfCourseHolder(View itemView) {
            super(itemView);
            tvRateTitle = (TextView) itemView.findViewById(R.id.tvRateTitle);
            tvRateContent = (TextView) itemView.findViewById(R.id.tvRateContent);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        }
    }

    /**
     * Holder for event rows, which show the event's picture, name, description, event name and
     * start date.
     */
    class JoinEventHolder extends BaseHolder {
        CircleImageView ivAvatar;
        TextView tvName;
        TextView tvDescription;
        TextView tvEventLocation;
        TextView tvEventDate;
        public JoinEventHolder(View itemView) {
            super(itemView);
            ivAvatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDescription = (TextView) itemView.findViewById(R.id.et_description);
            tvEventLocation = (TextView) itemView.findViewById(R.id.tv_event_location);
            tvEventDate = (TextView) itemView.findViewById(R.id.tv_event_date);
        }
    }

    private void callGetEventDetailAPI(final String id) {
        // Fetches the event for the invitation path built from id on a background thread, showing
        // its own dialog. On the main thread it closes the dialog and opens the chat room only
        // when a result came back.
        new AsyncTask() {
            LoadingDialogHelper loadingDialogHelper;
            @Override
            protected void onPreExecute() {
                loadingDialogHelper = new LoadingDialogHelper(context);
                loadingDialogHelper.showLoadingDialog();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return WebService.getEventDetail(context, String.format("/api/invitation/%s/", id));
            }

            @Override
            protected void onPostExecute(Object o) {
                loadingDialogHelper.hideDialog();
                if (o != null) {
                    EventGolf eventGolf = (EventGolf) o;
                    ProfileActivityAdapter.this.openChatRoomActivity(eventGolf);
                }
            }
        }.execute();
    }

    final void openChatRoomActivity(EventGolf event) {
        // Uses the context saved by the most recent getView and passes the event, converted with
        // convertToNewModel, under the key EVENT_KEY.
        Intent chatActivity = new Intent(context, ChatRoomActivityV2.class);
        chatActivity.putExtra("EVENT_KEY", event.convertToNewModel());
        context.startActivity(chatActivity);
    }

    public void setData(List<ActivityInfo> data) {
        // The old list is cleared only when it is a different object, since clearing the same list
        // would wipe the new data. The list passed in is then kept by reference.
        if (activityInfos != null && activityInfos != data) {
            activityInfos.clear();
        }
        activityInfos = data;
        notifyDataSetChanged();
    }

    public void addData(List<ActivityInfo> data) {
        // Appends in place, so the list set by the constructor or setData must be non-null.
        activityInfos.addAll(data);
        notifyDataSetChanged();
    }
}
