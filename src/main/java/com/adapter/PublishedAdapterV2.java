/*
 * Backs a list of Event items with two row layouts: events with a non-empty banner get the
 * official layout, and all others get the normal layout. getView picks the type through
 * getItemViewType, inflates the layout and tags a matching holder once per recycled row, then
 * passes the holder to one of the two setupItem overloads, which rebind the row from the Event.
 * Tapping the owner area or a partner avatar in a normal row starts a GetUserThread, which fetches
 * that user on a background pool and then opens ProfilePlayerActivity through
 * ProfilePlayersScreen. The info link in an official row forwards to the listener given to
 * setOnInfoEventClickListener, which must be set before such a row is tapped.
 */
package com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.ProfilePlayerActivity;
import com.lib.imageLoader.ImageLoader;
import com.lib.view.LoadingDialogHelper;
import com.obritor.UserGolf;
import com.obritor.newmodel.Event;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.squareup.picasso.Picasso;
import com.utils.UIUtils;
import com.view.CircleImageView;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.List;

public class PublishedAdapterV2 extends BaseAdapter {
    /**
     * The Activity is used for string lookups, avatar loading, the loading dialog and launching
     * the profile screen with startActivityForResult, so it has to be an Activity rather than a
     * plain Context.
     */
    private Activity mContext;
    /**
     * The list is held by reference, and getArray returns the same instance, so callers that
     * change it must call notifyDataSetChanged for the rows to follow.
     */
    private List<Event> arrayEvents;
    private OnInfoEventClickLisnter onInfoEventClickListener;

    public PublishedAdapterV2(Activity context, List<Event> array) {
        mContext = context;
        this.arrayEvents = array;
    }

    public List<Event> getArray() {
        return arrayEvents;
    }

    /**
     * A null argument is ignored and keeps the current list. The adapter does not notify itself,
     * so the caller has to call notifyDataSetChanged afterwards.
     */
    public void setArrayItem(ArrayList<Event> array) {
        if (array != null)
            this.arrayEvents = array;
    }

    @Override
    public int getItemViewType(int position) {
        // Banner presence alone decides the row type: a banner such as "x.jpg" gives OFFICIAL
        // (ordinal 0), and null or "" gives NORMAL (ordinal 1). Both values stay within 0 to
        // getViewTypeCount() - 1, as ListView requires.
        Event event = (Event) getItem(position);
        return !TextUtils.isEmpty(event.getBanner()) ? EventType.OFFICIAL.ordinal() : EventType.NORMAL.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of EventType constants, because ListView sizes its recycling pools
        // by this count and hands back only views of the same type.
        return 2;
    }

    @Override
    public int getCount() {
        return arrayEvents.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayEvents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list is reordered or
        // changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because two view types are reported, any convertView passed in was inflated for this
        // same type, which keeps the tag cast below consistent with the layout.
        int itemType = getItemViewType(position);
        BaseEventViewHolder holder;
        final Event object = arrayEvents.get(position);
        if (convertView == null) {
            if (itemType == EventType.NORMAL.ordinal()) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_event, parent, false);
                holder = new NormalEventViewHolder(convertView);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_official_event, parent, false);
                holder = new OfficialEventViewHolder(convertView);
            }
            // The holder is stored in the tag so the findViewById lookups run only once per
            // inflated row.
            convertView.setTag(holder);
        } else {
            holder = (BaseEventViewHolder) convertView.getTag();
        }

        // Dispatches on the holder class instead of itemType. The two always agree, since the
        // holder was created for the layout of that type.
        if (holder instanceof NormalEventViewHolder) {
            setupItem(((NormalEventViewHolder) holder), object);
        } else {
            setupItem(((OfficialEventViewHolder) holder), object, parent);
        }

        // Forces a redraw and re-measure after rebinding, because changed text and visibility can
        // change the row's height.
        convertView.invalidate();
        convertView.requestLayout();
        return convertView;
    }

    /**
     * The ordinals are used directly as view type ids. Adding a constant also requires raising
     * getViewTypeCount.
     */
    public enum EventType {
        OFFICIAL, NORMAL
    }

    /**
     * An empty common supertype, so a single tag cast in getView serves both holders.
     */
    class BaseEventViewHolder {

    }

    /**
     * Caches the views of item_my_event, looked up once per inflation.
     */
    class NormalEventViewHolder extends BaseEventViewHolder {
        TextView tvEventName;
        TextView txt_golferTextJoined;
        ImageView img_golfer1;
        ImageView img_golfer2;
        ImageView img_golfer3;
        ImageView img_golfer4;
        TextView tvLocation;
        TextView tvDate;
        TextView tvCommentCount;
        TextView tvGolfer;
        ImageView ivEventCheck;
        ImageView ivIconNumberChat;
        LinearLayout rlItem;
        RelativeLayout layout_event;
        CircleImageView ivPersonal;
        View vPersonal;
        View vLayoutItem;

        public NormalEventViewHolder(View itemView) {
            super();
            tvEventName = (TextView) itemView.findViewById(R.id.txt_event_name);
            txt_golferTextJoined = (TextView) itemView.findViewById(R.id.txt_golferTextJoined);
            img_golfer1 = (ImageView) itemView.findViewById(R.id.img_golfer1);
            img_golfer2 = (ImageView) itemView.findViewById(R.id.img_golfer2);
            img_golfer3 = (ImageView) itemView.findViewById(R.id.img_golfer3);
            img_golfer4 = (ImageView) itemView.findViewById(R.id.img_golfer4);
            tvLocation = (TextView) itemView.findViewById(R.id.txt_location_event);
            tvDate = (TextView) itemView.findViewById(R.id.txt_date);
            tvCommentCount = (TextView) itemView.findViewById(R.id.txt_comment);
            tvGolfer = (TextView) itemView.findViewById(R.id.txt_golfer);
            ivIconNumberChat = (ImageView) itemView.findViewById(R.id.ivIconNumberChat);
            rlItem = (LinearLayout) itemView.findViewById(R.id.layout_item);
            layout_event = (RelativeLayout) itemView.findViewById(R.id.layout_event);
            ivPersonal = (CircleImageView) itemView.findViewById(R.id.img_personal);
            vPersonal = (View) itemView.findViewById(R.id.layout_personal);
            vLayoutItem = (View) itemView.findViewById(R.id.layoutItem);

        }
    }

    /**
     * Caches the views of item_official_event, looked up once per inflation.
     */
    class OfficialEventViewHolder extends BaseEventViewHolder {

        ImageView ivBanner;
        TextView tvTitle;
        TextView tvGolfCourse;
        TextView tvPrice;
        TextView tvDate;
        TextView tvInfo;
        TextView tvSeen;
        TextView tvMessage;
        TextView tvGolfer;
        ImageView ivMessageCount;

        public OfficialEventViewHolder(View itemView) {
            super();
            ivBanner = (ImageView) itemView.findViewById(R.id.ivBanner);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvGolfCourse = (TextView) itemView.findViewById(R.id.tvGolfCourse);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
            tvSeen = (TextView) itemView.findViewById(R.id.tvSeen);
            tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);
            tvGolfer = (TextView) itemView.findViewById(R.id.tvGolfer);
            ivMessageCount = (ImageView) itemView.findViewById(R.id.ivMessageCount);
        }
    }

    String getString(int id) {
        return mContext.getString(id);
    }

    /**
     * Binds a normal row. Every visible field is set on each call, because the row may be recycled
     * from another event.
     */
    private void setupItem(NormalEventViewHolder holder, final Event object) {

        // Clears both the background and the image, so a leaderboard icon or an old avatar from a
        // recycled row does not stay visible.
        holder.ivPersonal.setBackgroundResource(0);
        holder.ivPersonal.setImageDrawable(null);
        // Invitations show only the location, and the personal avatar stays empty after the reset
        // above.
        if (object.isInvite()) {
            UserGolf user = new UserGolf();
            String name = object.getOwnerName();
            user.setDisplay_name(name);
            user.setPic(object.getOwnerAvatar());

            holder.tvLocation.setText(object.getLocation());

        } else {

            String urlPic = object.getOwnerAvatar();
            // Leaderboard events show a fixed icon instead of the owner's avatar. Other events
            // load the avatar only when its URL is non-empty; otherwise the slot stays blank.
            // getScoreType must not return null here.
            if (object.getScoreType().equalsIgnoreCase("leaderboard")) {
                holder.ivPersonal.setBackgroundResource(R.drawable.leaderboard_icon_new);

            } else
                if (!TextUtils.isEmpty(urlPic)) {
                    ImageLoader.DisplayImage(object.getOwnerAvatar(), holder.ivPersonal);
                }

            holder.tvLocation.setText(object.getLocation());

        }

        String description = object.getDescription();
        if (TextUtils.isEmpty(description)) {
            description = "wants to play";
        }

        // The owner's name is bold and orange, followed by the description in italics and quotes.
        // An event with no description therefore reads as the orange name followed by "wants to
        // play".
        holder.tvEventName.setText(
                Html.fromHtml("<b>"
                        + "<font color='#db8832'>" + object.getOwnerName() + "</font>" + "</b>"
                        + " <i>" + "\"" + description + "\"" + "</i>"));
        holder.tvDate.setText(object.getDateAsString());
        // The counts are turned into strings by concatenation, because setText with an int would
        // treat the number as a resource id.
        holder.tvCommentCount.setText("" + object.getCommentCount());
        holder.tvGolfer.setText("" + object.getLikeCount());

        // The branches below read this list by index, so it needs at least as many entries as the
        // avatars shown: one, two, or three for any count above two.
        List<User> array = object.getUserList();

        // Up to three partner avatars are loaded. For a count above three, the fourth slot and a
        // "+N" label appear as well. Each branch sets the visibility of every slot it uses,
        // because a recycled row may come from an event with a different count.
        if (object.getNumPartner() == 0) {
            holder.txt_golferTextJoined.setVisibility(View.GONE);
            holder.img_golfer1.setVisibility(View.GONE);
            holder.img_golfer2.setVisibility(View.GONE);
            holder.img_golfer3.setVisibility(View.GONE);
            holder.img_golfer4.setVisibility(View.GONE);
        } else if (object.getNumPartner() == 1) {
            holder.txt_golferTextJoined.setVisibility(View.GONE);
            holder.img_golfer2.setVisibility(View.GONE);
            holder.img_golfer3.setVisibility(View.GONE);
            holder.img_golfer4.setVisibility(View.GONE);

            holder.img_golfer1.setVisibility(View.VISIBLE);
            User object1 = array.get(0);
            UIUtils.loadAvatar(mContext, holder.img_golfer1, object1.getAvatar());
            // Each avatar tap fetches that partner's profile through a new GetUserThread. The
            // listeners are replaced on every bind, so a recycled row does not open the previous
            // event's user.
            holder.img_golfer1.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {

                    new GetUserThread(object1.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            });

        } else if (object.getNumPartner() == 2) {
            holder.txt_golferTextJoined.setVisibility(View.GONE);
            holder.img_golfer3.setVisibility(View.GONE);
            holder.img_golfer4.setVisibility(View.GONE);

            holder.img_golfer1.setVisibility(View.VISIBLE);
            holder.img_golfer2.setVisibility(View.VISIBLE);
            User object1 = array.get(0);

            UIUtils.loadAvatar(mContext, holder.img_golfer1, object1.getAvatar());
            holder.img_golfer1.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    new GetUserThread(object1.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });

            User object2 = array.get(1);
            UIUtils.loadAvatar(mContext, holder.img_golfer2, object2.getAvatar());

            holder.img_golfer2.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    new GetUserThread(object2.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
        } else if (object.getNumPartner() == 3) {
            holder.txt_golferTextJoined.setVisibility(View.GONE);
            holder.img_golfer4.setVisibility(View.GONE);

            holder.img_golfer1.setVisibility(View.VISIBLE);
            holder.img_golfer2.setVisibility(View.VISIBLE);
            holder.img_golfer3.setVisibility(View.VISIBLE);
            User object1 = array.get(0);
            UIUtils.loadAvatar(mContext, holder.img_golfer1, object1.getAvatar());
            holder.img_golfer1.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    new GetUserThread(object1.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });

            User object2 = array.get(1);
            UIUtils.loadAvatar(mContext, holder.img_golfer2, object2.getAvatar());
            holder.img_golfer2.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    new GetUserThread(object2.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });

            User object3 = array.get(2);
            UIUtils.loadAvatar(mContext, holder.img_golfer3, object3.getAvatar());
            holder.img_golfer3.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {

                    new GetUserThread(object3.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
        } else {

            holder.img_golfer1.setVisibility(View.VISIBLE);
            holder.img_golfer2.setVisibility(View.VISIBLE);
            holder.img_golfer3.setVisibility(View.VISIBLE);
            holder.img_golfer4.setVisibility(View.VISIBLE);
            holder.txt_golferTextJoined.setVisibility(View.VISIBLE);
            // The label counts the partners beyond the three loaded avatars; for example, 5
            // partners give "+2" and 7 give "+4".
            holder.txt_golferTextJoined.setText("+" + String.valueOf(object.getNumPartner() - 3));
            User object1 = array.get(0);
            UIUtils.loadAvatar(mContext, holder.img_golfer1, object1.getAvatar());
            holder.img_golfer1.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {

                    new GetUserThread(object1.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            });

            User object2 = array.get(1);
            UIUtils.loadAvatar(mContext, holder.img_golfer2, object2.getAvatar());
            holder.img_golfer2.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    new GetUserThread(object2.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });

            User object3 = array.get(2);
            UIUtils.loadAvatar(mContext, holder.img_golfer3, object3.getAvatar());

            holder.img_golfer3.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {

                    new GetUserThread(object3.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
        }

        // A non-zero badge turns the comment count and chat icon red. Both branches set the color
        // and the icon, so a recycled row is always reset.
        if (object.getBadgeNotify() != 0) {
            holder.tvCommentCount.setTextColor(Color.parseColor("#ff0000"));
            holder.ivIconNumberChat.setImageResource(R.drawable.icon_number_chat_red);
        } else {
            holder.tvCommentCount.setTextColor(Color.parseColor("#ffffff"));
            holder.ivIconNumberChat.setImageResource(R.drawable.icon_number_chat);
        }

        // Tapping the owner area opens the owner's profile. This listener is set for every normal
        // row, including invitations and leaderboard events.
        holder.vPersonal.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                new GetUserThread(object.getOwnerID()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        });

    }

    /**
     * Binds an official row. Picasso shows the default course image while the banner loads, and a
     * new into() call on a recycled ImageView replaces any earlier request for it.
     */
    private void setupItem(final OfficialEventViewHolder holder, final Event object, final ViewGroup parent) {
        Picasso.with(mContext)
                .load(object.getBanner())
                .placeholder(R.drawable.icon_golfcourse_default)
                .into(holder.ivBanner);

        holder.tvTitle.setText(object.getName());
        holder.tvGolfCourse.setText(object.getGolfcourseName());
        holder.tvDate.setText(object.getDateAsString());
        SpannableString content = new SpannableString(getString(R.string.information));
        // Underlines the whole information label so that it reads as a link.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        holder.tvInfo.setText(content);
        holder.tvInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so it only has to be set before the
                // tap, not before binding.
                onInfoEventClickListener.onClicked(view, object);
            }
        });
        holder.tvSeen.setText(String.valueOf(object.getLikeCount()));
        // The golfer count here is the size of getPartners, while normal rows use getNumPartner.
        holder.tvGolfer.setText(String.valueOf(object.getPartners().size()));
        holder.tvMessage.setText(String.valueOf(object.getCommentCount()));

        holder.tvPrice.setText(object.getPriceRange());
        // Applies the same badge rule as normal rows, to this row's message count and icon.
        if (object.getBadgeNotify() != 0) {
            holder.tvMessage.setTextColor(Color.parseColor("#ff0000"));
            holder.ivMessageCount.setImageResource(R.drawable.icon_number_chat_red);
        } else {
            holder.tvMessage.setTextColor(Color.parseColor("#ffffff"));
            holder.ivMessageCount.setImageResource(R.drawable.icon_number_chat);
        }
    }

    /**
     * Runs in a fixed order. onPreExecute shows a dialog on the UI thread, doInBackground fetches
     * the user, and onPostExecute hides the dialog and opens the profile only if a user was
     * returned. Results pass through fields, not the Integer result. A new instance is created for
     * each tap, and THREAD_POOL_EXECUTOR lets several run at once.
     */
    private class GetUserThread extends AsyncTask<Integer, Integer, Integer> {
        UserGolf userGolf;
        String userId;
        LoadingDialogHelper diagHelper;

        public GetUserThread(String userId) {
            this.userId = userId;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created on the UI thread before the background call starts, so it
            // stays visible during the network request.
            diagHelper = new LoadingDialogHelper(mContext);
            diagHelper.showLoadingDialog(true);
        }

        @Override
        protected Integer doInBackground(Integer... ints) {

            // Authenticates with the token of the signed-in user from the UserGolf singleton. If
            // the fetch returns null, userGolf stays null.
            userGolf = WebService.getUserGolf(UserGolf.getInstance(mContext).getToken(), userId);
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            diagHelper.hideDialog();
            // When no user came back, only the dialog is closed and no screen opens.
            if (userGolf != null) {
                ProfilePlayersScreen(mContext, userGolf);

            }
        }
    }

    /**
     * Passes the user as the "user" extra, which requires UserGolf to be Parcelable or
     * Serializable. It uses request code 0 on the hosting Activity.
     */
    private void ProfilePlayersScreen(Activity ac, UserGolf user) {
        Intent intent = new Intent(ac, ProfilePlayerActivity.class);
        intent.putExtra("user", user);
        ac.startActivityForResult(intent, 0);
    }

    /**
     * Stores the callback that official rows invoke from their information label.
     */
    public void setOnInfoEventClickListener(OnInfoEventClickLisnter onInfoEventClickListener) {
        this.onInfoEventClickListener = onInfoEventClickListener;
    }

    public interface OnInfoEventClickLisnter {
        /**
         * Receives the tapped view and the Event bound to that row.
         */
        void onClicked(View v, Event event);
    }
}
