/*
 * Backs a ListView of a user's profile activity feed, picking one of three row layouts from each
 * item's verb: played games with a per-player score ranking, golf course reviews with a star
 * rating, and events that were joined or created. getView inflates or reuses a row, casts its tag
 * to the matching holder, fills the shared date, title and like fields, then the fields of that
 * row type. The parent's context and a lazily built loading dialog are stored on the adapter and
 * later used by the like-button network callbacks and the chat-room launch. setData and addData
 * replace or extend the list and ask the list to rebind.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.activity.ChatRoomActivityV2;
import com.lib.view.LoadingDialogHelper;
import com.obritor.ActivityInfo;
import com.obritor.EventGolf;
import com.obritor.GameComparison;
import com.obritor.ResponseLikeActivity;
import com.obritor.UserGolf;
import com.obritor.newmodel.User;
import com.services.RestfulService;
import com.services.WebService;
import com.utils.DateUtils;
import com.utils.UIUtils;
import com.view.CircleImageView;

import selretor.com.ludiino.Golfconnect24Application;
import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivityAdapterV2 extends BaseAdapter {
    private static final String TAG = ProfileActivityAdapterV2.class.getSimpleName();
    /**
     * Backing list; addData appends to it in place, so any list passed in must be mutable.
     */
    private List<ActivityInfo> activityInfos = new ArrayList<>();
    /**
     * Current user; in multi-player game titles, partners whose id matches this user's id are left
     * out of the name list.
     */
    private User mUser;
    /**
     * Taken from the parent on every getView call; the like callbacks, the score font and the
     * chat-room launch all read it, so they only work after a row has been bound.
     */
    Context context;

    public static ActivityInfo selectedActivityInfo;

    private LoadingDialogHelper loadingDialogHelper;

    /**
     * Ordinals double as view-type ids: CREATE_GAME is 0, CREATE_EVENT is 1 and RATE_GOLFCOURSE is
     * 2.
     */
    public enum ActivityType {CREATE_GAME, CREATE_EVENT, RATE_GOLFCOURSE}

    /**
     * Verb strings matched case-insensitively against ActivityInfo.verb.
     */
    public static String TYPE_JOIN_EVENT = "join_event";
    public static String TYPE_CREATE_GAME = "create_game";
    public static String TYPE_RATE_GOLFCOURSE = "review_golfcourse";

    public ProfileActivityAdapterV2(List<ActivityInfo> activityInfos, User userGolf) {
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

    /**
     * "create_game" maps to 0 and "review_golfcourse" to 2, after trimming. Every other verb,
     * including "join_event", maps to 1 and gets the event layout.
     */
    @Override
    public int getItemViewType(int position) {
        ActivityInfo activityInfo = getItem(position);
        return (TYPE_CREATE_GAME.equalsIgnoreCase(activityInfo.verb.trim()) ? ActivityType.CREATE_GAME.ordinal()
                : (TYPE_RATE_GOLFCOURSE.equalsIgnoreCase(activityInfo.verb.trim()))
                ? ActivityType.RATE_GOLFCOURSE.ordinal() : ActivityType.CREATE_EVENT.ordinal());
    }

    /**
     * Must equal the number of ActivityType values, since BaseAdapter expects each type id to lie
     * in 0 to count minus one.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        context = parent.getContext();
        if (loadingDialogHelper == null) {
            loadingDialogHelper = new LoadingDialogHelper(context);
        }

        // The view type decides both which layout is inflated and which holder class the recycled
        // tag is cast to; the list only hands back rows of the same type.
        int itemType = getItemViewType(position);

        BaseHolder holder;
        if (convertView == null) {
            if (itemType == ActivityType.CREATE_GAME.ordinal()) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_activity_create_game_v2, parent, false);
                holder = new CreateGameHolder(convertView);
            } else if (itemType == ActivityType.RATE_GOLFCOURSE.ordinal()){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_activity_rate_golf_course, parent, false);
                holder = new RateGolfCourseHolder(convertView);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_activity_join_event, parent, false);
                holder = new JoinEventHolder(convertView);
            }

            convertView.setTag(holder);
        } else {
            holder = (BaseHolder)convertView.getTag();
        }

        final ActivityInfo activityInfo = getItem(position);
        if(activityInfo != null) {
            final ActivityInfo.RelatedObject relatedObject = activityInfo.relatedObject;
            // dateCreation is in seconds, hence the scaling to milliseconds, and is shown as a
            // day-month-year string.
            String dateTime = DateUtils.getStringFromTimestamp(activityInfo.dateCreation * 1000L, "dd-MM-yyyy");
            // Reset to visible because a recycled row may have been hidden by the same-day check
            // at the end of this method.
            holder.tvDateTime.setVisibility(View.VISIBLE);
            holder.tvDateTime.setText(dateTime);

            holder.tvLove.setText("" + activityInfo.likeCount);

            final BaseHolder finalHolder = holder;

            // A fresh listener is set on each bind, so the click always likes the item currently
            // bound to this row.
            holder.tvLove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingDialogHelper.showLoadingDialog();
                    RestfulService.getServiceAPI(context).likeActivity("activity", activityInfo.id).enqueue(new Callback<ResponseLikeActivity>() {
                        @Override
                        public void onResponse(Call<ResponseLikeActivity> call, Response<ResponseLikeActivity> response) {
                            // On an OK response the count is raised on the ActivityInfo itself, so
                            // later rebinds of this row keep showing the new value. The dialog is
                            // hidden whether the call succeeds, fails or returns a non-OK code.
                            if(response.isSuccessful() && "OK".equalsIgnoreCase(response.body().code)) {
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

            // Cleared first because a game with no partners sets no title below and would
            // otherwise keep the recycled row's old text.
            holder.tvTitle.setText("");
            if(holder instanceof CreateGameHolder) {
                // Game rows read the comment count from the activity, while event rows read it
                // from the related object.
                holder.tvComment.setText("" + activityInfo.commentCount);

                // Ranking rows are removed before re-adding, since a recycled row still holds the
                // previous item's player views.
                List<ActivityInfo.Partner> partners = relatedObject.partners;
                ((CreateGameHolder)holder).llRankingView.removeAllViews();
                if (partners != null && !partners.isEmpty()) {
                    List<GameComparison> comparisonList = new ArrayList<GameComparison>();
                    for (ActivityInfo.Partner partner : partners) {
                        GameComparison comparison = new GameComparison(partner);
                        comparisonList.add(comparison);
                    }
                    // Sorts players by ascending gross total. initOverview then treats the first
                    // entry as the lowest gross and the last as the highest.
                    Collections.sort(comparisonList, new Comparator<GameComparison>() {
                        @Override
                        public int compare(GameComparison g1, GameComparison g2) {
                            return g1.GrossTotal - g2.GrossTotal;
                        }
                    });

                    for (GameComparison game : comparisonList) {
                        LinearLayout overview = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_comparison_overview, ((CreateGameHolder)holder).llRankingView, false);
                        initOverview(overview, game, comparisonList);
                        ((CreateGameHolder)holder).llRankingView.addView(overview);
                    }

                    // With one partner the title names only the course. Otherwise the other
                    // players' names are joined with ", " and colored. For example, partners Ann,
                    // Bob and the current user give "Ann, Bob".
                    if (partners.size() == 1) {
                        String titleFormat = context.getString(R.string.profile_tab_activity_item_create_game_title_1);
                        holder.tvTitle.setText(String.format(titleFormat, relatedObject.golfCourseName));

                    } else {
                        String titleFormat = context.getString(R.string.profile_tab_activity_item_create_game_title);
                        StringBuilder stringBuilder = new StringBuilder();
                        for(int i = 0; i < partners.size(); i ++) {
                            ActivityInfo.Partner partner = partners.get(i);
                            if(!String.valueOf(partner.userId).equalsIgnoreCase(mUser.getId())) {
                                if(stringBuilder.length() > 0) {
                                    stringBuilder.append(", ");
                                }
                                stringBuilder.append(partner.name);
                            }
                        }
                        String textWith = stringBuilder.toString();
                        String textTitle = String.format(titleFormat, textWith, relatedObject.golfCourseName);
                        Log.i(TAG, "getView: textTitle= " + textTitle);
                        SpannableString spannableString = new SpannableString(textTitle);
                        // The colored span starts at the first occurrence of the joined names in
                        // the formatted title. If every partner is the current user, the names are
                        // empty and the span covers nothing.
                        int spanStartIndex = textTitle.indexOf(textWith);
                        int spanEndIndex = spanStartIndex + textWith.length();
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.profile_tab_activity_item_line)),
                                spanStartIndex, spanEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tvTitle.setText(spannableString);
                    }
                }
            } else if(holder instanceof RateGolfCourseHolder) {
                final RateGolfCourseHolder rateGolfCourseHolder = (RateGolfCourseHolder) holder;
                // A RatingBar's progress drawable is a LayerDrawable whose layers are background
                // (0), secondary progress (1) and progress (2). Filled stars get the rating color
                // and empty ones white.
                LayerDrawable stars = (LayerDrawable) rateGolfCourseHolder.ratingBar.getProgressDrawable();
                setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(Golfconnect24Application.getContext(), R.color.rating_color));
                setRatingStarColor(stars.getDrawable(1), ContextCompat.getColor(Golfconnect24Application.getContext(), R.color.rating_color));
                setRatingStarColor(stars.getDrawable(0), ContextCompat.getColor(Golfconnect24Application.getContext(), R.color.white));

                holder.tvTitle.setText(String.format(context.getString(R.string.profile_tab_activity_item_rate_golfcourse_title), relatedObject.golfCourseName));
                rateGolfCourseHolder.ratingBar.setRating(relatedObject.rating);
                rateGolfCourseHolder.tvRateContent.setText(relatedObject.content);
                rateGolfCourseHolder.tvRateTitle.setText(relatedObject.title);

            } else {
                holder.tvComment.setText("" + relatedObject.commentCount);

                // Any event verb other than "join_event" is titled as a created event.
                if(activityInfo.verb.equalsIgnoreCase(TYPE_JOIN_EVENT)) {
                    holder.tvTitle.setText(R.string.profile_tab_activity_item_join_event_title);
                } else {
                    holder.tvTitle.setText(R.string.profile_tab_activity_item_create_event_title);
                }

                JoinEventHolder eventHolder = (JoinEventHolder) holder;

                UIUtils.loadAvatar(context, eventHolder.ivAvatar, relatedObject.pic);

                eventHolder.tvName.setText(relatedObject.name);

                // With no description, a default line is shown in italics inside quotation marks
                // via Html.fromHtml.
                if(TextUtils.isEmpty(relatedObject.description)) {
                    String description = context.getString(R.string.want_to_play);
                    eventHolder.tvDescription.setText(Html.fromHtml("\"<i>\"" + description + "\"</i>"));
                } else {
                    eventHolder.tvDescription.setText(relatedObject.description);
                }
                eventHolder.tvEventLocation.setText(relatedObject.eventName);

                eventHolder.tvEventDate.setText(getCorrectDateString(relatedObject.dateStart));
            }

            // The date header shows only on the first item of each day: if the previous item
            // formats to the same day, this row's date is hidden but still takes its space, so
            // rows stay aligned.
            int preIndex = position - 1;
            if(preIndex >= 0) {
                ActivityInfo preInfo = getItem(preIndex);
                String preDateTime = DateUtils.getStringFromTimestamp(preInfo.dateCreation * 1000L, "dd-MM-yyyy");
                if(preDateTime.equalsIgnoreCase(dateTime)){
                    holder.tvDateTime.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Asks the reused row to be re-measured and redrawn, since its children and layout weights
        // may have changed during binding.
        convertView.invalidate();
        convertView.requestLayout();
        return convertView;
    }

    /**
     * Holds the avatar, name, description and event fields of the event layout; the description
     * view is found under the et_description id.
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

    /**
     * llRankingView receives one inflated comparison view per player on each bind.
     */
    class CreateGameHolder extends BaseHolder {
        LinearLayout llRankingView;
        LinearLayout llMainContent;

        public CreateGameHolder(View itemView) {
            super(itemView);

            llRankingView = (LinearLayout) itemView.findViewById(R.id.llRootGameRanking);
            llMainContent = (LinearLayout) itemView.findViewById(R.id.ll_main_content);
        }
    }

    class RateGolfCourseHolder extends BaseHolder {
        TextView tvRateTitle;
        TextView tvRateContent;
        RatingBar ratingBar;

        public RateGolfCourseHolder(View itemView) {
            super(itemView);

            tvRateTitle = (TextView) itemView.findViewById(R.id.tvRateTitle);
            tvRateContent = (TextView) itemView.findViewById(R.id.tvRateContent);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        }
    }

    /**
     * Looks up the date, title, like and comment views by ids that all three row layouts share, so
     * getView can fill them without knowing the subtype.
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
     * Fills one player's comparison row: avatar, name, and gross and net scores for holes 1-9,
     * 10-18 and the total, each column weighted by calculateRate. The hat icon stays visible only
     * for players whose gross total equals the first, lowest entry, so tied leaders all keep it.
     */
    private void initOverview(final LinearLayout overview, GameComparison com1, List<GameComparison> comparisonList) {
        UserGolf userGolf = com1.userGolf;

        CircleImageView avatarView = (CircleImageView) overview.findViewById(R.id.ivAvatar);
        UIUtils.loadAvatar(Golfconnect24Application.getContext(), avatarView, userGolf.getPic());

        //ivHat
        if (com1.GrossTotal > comparisonList.get(0).GrossTotal) {
            ImageView ivHat = (ImageView) overview.findViewById(R.id.ivHat);
            ivHat.setVisibility(View.INVISIBLE);
        }

        double[] rates = calculateRate(com1, comparisonList);

        TextView tvName = (TextView) overview.findViewById(R.id.tvName);
        tvName.setText(userGolf.getDisplay_name());
        // Loaded from the app assets on every call; the same typeface is applied to each score
        // view.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "BRUSHSCI.TTF");

        TextView tv19GrossScore = (TextView) overview.findViewById(R.id.tv19GrossScore);
        tv19GrossScore.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) rates[0]));
        tv19GrossScore.setText(Integer.toString(com1.GrossTotal19));
        tv19GrossScore.setTypeface(font);

        TextView tv19NetScore = (TextView) overview.findViewById(R.id.tv19NetScore);
        tv19NetScore.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) rates[0]));
        // Net scores above zero get a leading "+"; zero and negative values print as is.
        tv19NetScore.setText((com1.NetTotal19 > 0 ? "+" : "") + Integer.toString(com1.NetTotal19));
        tv19NetScore.setTypeface(font);

        TextView tv1018GrossScore = (TextView) overview.findViewById(R.id.tv1018GrossScore);
        TextView tv1018NetScore = (TextView) overview.findViewById(R.id.tv1018NetScore);
        // A back-nine gross total of zero hides both back-nine columns, and calculateRate then
        // returns fixed weights for the other columns.
        if (com1.GrossTotal1018 == 0) {
            tv1018GrossScore.setVisibility(View.GONE);
            tv1018NetScore.setVisibility(View.GONE);
        } else {
            tv1018GrossScore.setText(Integer.toString(com1.GrossTotal1018));
            tv1018GrossScore.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) rates[1]));
            tv1018GrossScore.setTypeface(font);

            tv1018NetScore.setText((com1.NetTotal1018 > 0 ? "+" : "") + Integer.toString(com1.NetTotal1018));
            tv1018NetScore.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) rates[1]));
            tv1018NetScore.setTypeface(font);
        }

        TextView tvTotalGrossScore = (TextView) overview.findViewById(R.id.tvTotalGrossScore);
        tvTotalGrossScore.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) rates[2]));
        tvTotalGrossScore.setText(Integer.toString(com1.GrossTotal));
        tvTotalGrossScore.setTypeface(font);

        TextView tvTotalNetScore = (TextView) overview.findViewById(R.id.tvTotalNetScore);
        tvTotalNetScore.setText((com1.NetTotal > 0 ? "+" : "") + Integer.toString(com1.NetTotal));
        tvTotalNetScore.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) rates[2]));
        tvTotalNetScore.setTypeface(font);
    }

    // Layout weights for the score columns, relative to the highest gross total in the list
    private double[] calculateRate(GameComparison com1, List<GameComparison> comparisonList) {
        double[] rates = new double[3];
        GameComparison maxCom = comparisonList.get(comparisonList.size() - 1);
        // With no back-nine score the weights are fixed at 0.5, 3 and 2.5. The 10-18 weight is not
        // used because those views are gone.
        if (com1.GrossTotal1018 == 0) {
            rates[0] = 0.5;
            rates[1] = 3;
            rates[2] = 2.5;
        } else {
            double t = com1.GrossTotal * 1.2 / maxCom.GrossTotal;
            rates[2] = t;//GrossTotal
            rates[1] = com1.GrossTotal19 * (3 - t) / com1.GrossTotal;
            rates[0] = 3 - t - rates[1];
        }
        return rates;
    }

    /**
     * Tints through DrawableCompat on API 21 and above, and otherwise applies a SRC_IN color
     * filter, which also replaces the drawable's color with the given one.
     */
    private void setRatingStarColor(Drawable drawable, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            DrawableCompat.setTint(drawable, color);
        else
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Reformats a year-month-day string from the server into day-month-year for display.
     */
    private String getCorrectDateString(String responseDateString) {
        return DateUtils.getStringFromDate(DateUtils.getDateFromString(responseDateString, "yyyy-MM-dd"), "dd-MM-yyyy");
    }

    /**
     * Fetches the event detail on the thread-pool executor behind its own loading dialog, then
     * opens the chat room on the UI thread. Nothing is opened when the result is null.
     */
    private void callGetEventDetailAPI(final String id) {
        new AsyncTask(){
            LoadingDialogHelper loadingDialogHelper ;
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
                if(o != null) {
                    EventGolf eventGolf = (EventGolf) o;
                    openChatRoomActivity(eventGolf);
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Converts the event to the newer model and passes it under "EVENT_KEY". This uses the context
     * stored by getView.
     */
    final void openChatRoomActivity(EventGolf event) {
        Intent intent = new Intent(context, ChatRoomActivityV2.class);
        intent.putExtra("EVENT_KEY", event.convertToNewModel());
        context.startActivity(intent);
    }

    /**
     * Empties the list held until now, then adopts the given list itself rather than a copy, and
     * asks the list to rebind.
     */
    public void setData(List <ActivityInfo> data) {
        activityInfos.clear();
        activityInfos = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, so the list last given through the constructor or setData must
     * accept additions.
     */
    public void addData(List<ActivityInfo> data)  {
        activityInfos.addAll(data);
        notifyDataSetChanged();
    }
}
