/*
 * Fills a list view with one row per event and picks one of two row layouts by whether the event
 * has a banner URL. getView inflates a new row or reuses a recycled one, keeps the looked-up child
 * views in a holder stored as the row's tag, and binds the event through the matching setupItem
 * overload. Both kinds of row open one shared control dialog, made in the constructor, and set its
 * sections and listeners for the tapped event just before showing it. Delete, publish and user
 * lookup run as AsyncTasks: each shows a loading dialog, calls WebService on a background thread,
 * and then on the main thread updates the shared event list or opens a profile screen.
 */
package com.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.ProfilePlayerActivity;
import com.dialog.EventControlDialogV2;
import com.velmetia.EventNotifier;
import com.lib.view.LoadingDialogHelper;
import com.obritor.UserGolf;
import com.obritor.newmodel.Event;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.squareup.picasso.Picasso;
import com.utils.AlertHelper;
import com.utils.UIUtils;
import com.view.CircleImageView;

import selretor.com.ludiino.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the caller's event list and the activity it needs to show dialogs, toasts and the profile
 * screen.
 */
public class MyEventAdapterV2 extends BaseAdapter {

    /**
     * The ordinals serve as view type ids (OFFICIAL is 0, NORMAL is 1), so they must stay below
     * getViewTypeCount(); a new constant would need that count raised.
     */
    public enum EventType {
        OFFICIAL,
        NORMAL,
    }

    /**
     * A single dialog for every row. Each tap overwrites its index, event, listeners and section
     * visibility, so when it is shown only the settings of the last tapped row apply.
     */
    EventControlDialogV2 mEventControlDialog;

    /**
     * Must be an Activity rather than a plain Context, because ProfilePlayersScreen calls
     * startActivityForResult on it.
     */
    Activity mContext;
    /**
     * The list is the caller's own object, not a copy. A successful delete removes the event from
     * this same list, and a successful publish flags its entry in place.
     */
    private List<Event> arrayEvents;

    public MyEventAdapterV2(Activity context, List<Event> inputList) {
        mContext = context;
        arrayEvents = inputList;
        // The dialog is built once per adapter and reused by every row.
        mEventControlDialog = new EventControlDialogV2(context);

    }

    public List<Event> getArray() {
        return arrayEvents;
    }

    /**
     * A null argument is ignored and the old list stays. This method does not call
     * notifyDataSetChanged, so the caller has to call it to refresh the rows.
     */
    public void setArrayItem(List<Event> array) {
        if (array != null) {
            arrayEvents = array;
        }
    }

    @Override
    public int getCount() {
        // Assumes a non-null list, because the constructor stores inputList without checking it.
        return arrayEvents.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayEvents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move when an earlier event is removed and do not
        // follow one event over time.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A non-empty banner makes an official row, and a null or empty banner makes a normal row.
        // For example, a banner of "" returns NORMAL.ordinal(), which is 1.
        Event event = (Event) getItem(position);
        return !TextUtils.isEmpty(event.getBanner()) ? EventType.OFFICIAL.ordinal() : EventType.NORMAL.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of EventType constants. The list view then hands back as
        // convertView only a row inflated for the same type.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        final Event object = arrayEvents.get(position);
        BaseEventViewHolder holder;
        // A new row is inflated with attachToRoot false because the list view attaches it. The
        // holder's findViewById lookups happen once, here, and the holder is kept in the tag.
        if (convertView == null) {
            if (itemType == EventType.NORMAL.ordinal()) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_event, parent, false);
                holder = new NormalEventViewHolder(convertView);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_official_event, parent, false);
                holder = new OfficialEventViewHolder(convertView);
            }
            convertView.setTag(holder);
        } else {
            // A recycled row always has the same view type as this position, so the holder stored
            // in its tag is of the class this type needs.
            holder = (BaseEventViewHolder) convertView.getTag();
        }
        // The cast picks the setupItem overload at compile time. Dispatch uses the holder's class,
        // which matches itemType by the rule above.
        if (holder instanceof NormalEventViewHolder) {
            setupItem((NormalEventViewHolder) holder, object, position);
        } else {
            setupItem((OfficialEventViewHolder) holder, object, position);
        }
        // Asks for a redraw and a new layout after rebinding, since text lengths and golfer image
        // visibility may differ from the row's last event.
        convertView.invalidate();
        convertView.requestLayout();
        return convertView;
    }

    /**
     * Binds an official row: banner, title, course, date, underlined info link, counts, price, and
     * the more button that sets up and opens the shared control dialog.
     */
    private void setupItem(OfficialEventViewHolder holder, final Event object, final int position) {
        // Picasso loads the banner asynchronously and shows the default golf course drawable until
        // the image arrives.
        Picasso.with(mContext)
                .load(object.getBanner())
                .placeholder(R.drawable.icon_golfcourse_default)
                .into(holder.ivBanner);
        holder.tvTitle.setText(object.getName());
        holder.tvGolfCourse.setText(object.getGolfcourseName());
        holder.tvDate.setText(object.getDateAsString());
        SpannableString content = new SpannableString(getString(R.string.information));
        // The underline covers the whole text, from 0 to its length, with no span flags.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        holder.tvInfo.setText(content);
        holder.tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards to the listener given to setOnInfoEventClickListener, which must be set
                // before the info text of an official row is tapped.
                onInfoEventClickListener.onClicked(view, object);
            }
        });
        holder.tvSeen.setText(String.valueOf(object.getLikeCount()));
        // Shows the size of the partners list, so getPartners must not return null for official
        // events.
        holder.tvGolfer.setText(String.valueOf(object.getPartners().size()));
        holder.tvMessage.setText(String.valueOf(object.getCommentCount()));
        holder.tvPrice.setText(object.getPriceRange());

        // Any non-zero badge turns the message count red and uses the red chat icon. Both branches
        // set both the color and the icon, because a recycled row keeps the previous event's
        // values.
        if (object.getBadgeNotify() != 0) {
            holder.tvMessage.setTextColor(Color.parseColor("#ff0000"));
            holder.ivMessageCount.setImageResource(R.drawable.icon_number_chat_red);
        } else {
            holder.tvMessage.setTextColor(Color.parseColor("#ffffff"));
            holder.ivMessageCount.setImageResource(R.drawable.icon_number_chat);
        }
        holder.ivMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each section's visibility is set on every tap, because the shared dialog keeps
                // whatever the previously tapped row left.
                boolean published = object.isPublish();

                // A published event hides the publish option and its divider line2. An unpublished
                // event shows them.
                if (published) {
                    mEventControlDialog.findViewById(R.id.layout_public_this_leaderboard).setVisibility(View.GONE);
                    mEventControlDialog.findViewById(R.id.line2).setVisibility(View.GONE);
                } else {
                    mEventControlDialog.findViewById(R.id.layout_public_this_leaderboard).setVisibility(View.VISIBLE);
                    mEventControlDialog.findViewById(R.id.line2).setVisibility(View.VISIBLE);
                }
                //hide invite more players
                if (object.getEventPriceList() != null && !object.getEventPriceList().isEmpty()) {
                    // The invite section is hidden when the event has a non-empty price list, and
                    // shown when the list is null or empty.
                    mEventControlDialog.findViewById(R.id.layout_invite_more_player).setVisibility(View.GONE);
                } else {
                    mEventControlDialog.findViewById(R.id.layout_invite_more_player).setVisibility(View.VISIBLE);
                }

                // A golf course value of "0" hides the score section. Comparing "0".equals(...)
                // means a null value counts as not "0" and shows the section.
                if ("0".equals(object.getGolfcourse())) {
                    mEventControlDialog.findViewById(R.id.layout_score).setVisibility(View.GONE);
                } else {
                    mEventControlDialog.findViewById(R.id.layout_score).setVisibility(View.VISIBLE);
                }

                // The index and the event are set before the listeners and before show(), so the
                // dialog acts on this row.
                mEventControlDialog.setIndex(position);
                mEventControlDialog.setEventGolf(object);
                // Each tap replaces the listener. The new one captures this row's object, which
                // the delete below uses instead of the callback's event argument.
                mEventControlDialog
                        .setOnDeleteListener(new EventControlDialogV2.OnDeleteListener() {

                            @Override
                            public void onDeleteListener(Event event) {
                                // Opens a yes/no confirmation. The control dialog is dismissed as
                                // soon as the confirmation appears, and the delete runs only if
                                // the user picks yes.
                                AlertHelper.showMessageAlertYesNo(mContext,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Runs on the thread pool executor, so it does not
                                                // wait behind tasks started with plain execute().
                                                new deleteEventThread(object).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                            }

                                        },
                                        new DialogInterface.OnClickListener() {

                                            // Choosing no does nothing. The control dialog is
                                            // already dismissed at that point.
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }

                                        },
                                        mContext.getString(R.string.message),
                                        mContext.getString(R.string.do_you_want_to_delete_event),
                                        mContext.getString(R.string.yes),
                                        mContext.getString(R.string.no));
                                mEventControlDialog.dismiss();
                            }
                        });

                mEventControlDialog.setOnClickPublicEvent(new EventControlDialogV2.OnClickPublicEvent() {

                    @Override
                    public void onClickPublicEvent(Event event) {
                        // Publishes the captured row event on the thread pool. This path does not
                        // dismiss the control dialog.
                        new PublicEventThread(
                                object)
                                .executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });

                mEventControlDialog.show();

            }
        });

    }

    /**
     * Shorthand for reading a string resource through the activity.
     */
    String getString(int id) {
        return mContext.getString(id);
    }

    /**
     * Binds a normal row: owner avatar or leaderboard icon, location, a headline built from HTML,
     * date, counts, up to four partner avatar slots, and the tap handler that opens the shared
     * control dialog.
     */
    private void setupItem(final NormalEventViewHolder holder, final Event object, final int position) {

        if (object.isInvite() == true) {
            UserGolf user = new UserGolf();
            String name = object.getOwnerName();
            user.setDisplay_name(name);
            user.setPic(object.getOwnerAvatar());
            // For invited events the owner avatar loads only when its URL is non-empty. Otherwise
            // the image view keeps what it showed before.
            if (!TextUtils.isEmpty(object.getOwnerAvatar())) {
                UIUtils.loadAvatar(mContext, holder.ivPersonal, object.getOwnerAvatar());
            }
            holder.tvLocation.setText(object.getLocation());
        } else {
            String urlPic = object.getOwnerAvatar();
            // getScoreType must not be null. The value "leaderboard", matched without regard to
            // case, shows a fixed icon instead of the owner's avatar.
            if (object.getScoreType().equalsIgnoreCase("leaderboard")) {
                holder.ivPersonal.setImageResource(R.drawable.leaderboard_icon_new);
            } else if (!TextUtils.isEmpty(urlPic)) {
                UIUtils.loadAvatar(mContext, holder.ivPersonal, object.getOwnerAvatar());
            }
            holder.tvLocation.setText(object.getLocation());
        }
        String description = object.getDescription();
        // A null or empty description falls back to the wants_to_play string. Only the first and
        // last headline forms below use it.
        if (TextUtils.isEmpty(description)) {
            description = getString(R.string.wants_to_play);
        }

        // Three headline forms, each with the owner name in bold orange. User type "Guess" (any
        // case) appends the invite_to_join_event text and the description in italic quotes. A
        // leaderboard shows the event name in quotes. Any other event shows the description in
        // quotes.
        if (!TextUtils.isEmpty(object.getUserType()) && object.getUserType().equalsIgnoreCase("Guess")) {
            holder.tvEventName.setText(
                    Html.fromHtml(
                            "<b><font color='#db8832'>" + object.getOwnerName() + " "
                                    + getString(R.string.invite_to_join_event) + "</font></b> <i>\"" + description + "\"</i>")
            );
        } else {
            if (object.getScoreType().equalsIgnoreCase("leaderboard")) {
                holder.tvEventName.setText(
                        Html.fromHtml(
                                "<b><font color='#db8832'>" + object.getOwnerName() + "</font></b> <i>\"" + object
                                        .getName() + "\"</i>")
                );
            } else {
                holder.tvEventName.setText(
                        Html.fromHtml(
                                "<b><font color='#db8832'>" + object.getOwnerName() + "</font></b> <i>\"" + description
                                        + "\"</i>")
                );
            }
        }

        holder.tvDate.setText(object.getDateAsString());
        holder.tvComment.setText(String.valueOf(object.getCommentCount()));
        // In normal rows the golfer field shows the like count.
        holder.tvGolfer.setText(String.valueOf(object.getLikeCount()));

        // getNumPartner decides how many entries are read from this list. The list must hold at
        // least as many users as avatars shown: one, two, or three when the count is 3 or more.
        List<User> array = object.getUserList();
        // No partners hides all four avatar slots and the extra-count text.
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
            // One partner shows only the first slot and hides the rest along with the extra-count
            // text.
            holder.img_golfer1.setVisibility(View.VISIBLE);

            User partner = array.get(0);
            // The first partner's avatar loads into slot one, and tapping it fetches that user's
            // profile in the background.
            UIUtils.loadAvatar(mContext, holder.img_golfer1, partner.getAvatar());

            //Listen click to image
            holder.img_golfer1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The anonymous listener reads the effectively final local partner, so each
                    // slot keeps the user it was bound to.
                    new GetUserThread(partner.getId()).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);

                }
            });

        } else if (object.getNumPartner() == 2) {
            holder.txt_golferTextJoined.setVisibility(View.GONE);
            holder.img_golfer3.setVisibility(View.GONE);
            holder.img_golfer4.setVisibility(View.GONE);
            holder.img_golfer1.setVisibility(View.VISIBLE);
            // Two partners show slots one and two and hide three, four and the extra count.
            holder.img_golfer2.setVisibility(View.VISIBLE);

            User partner = array.get(0);
            UIUtils.loadAvatar(mContext, holder.img_golfer1, partner.getAvatar());

            //Listen click to image
            holder.img_golfer1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new GetUserThread(partner.getId()).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);

                }
            });
            User partner1 = array.get(1);
            UIUtils.loadAvatar(mContext, holder.img_golfer2, partner1.getAvatar());

            //Listen click to image
            holder.img_golfer2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new GetUserThread(partner1.getId()).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);

                }
            });

        } else if (object.getNumPartner() == 3) {
            holder.txt_golferTextJoined.setVisibility(View.GONE);
            holder.img_golfer4.setVisibility(View.GONE);
            holder.img_golfer1.setVisibility(View.VISIBLE);
            holder.img_golfer2.setVisibility(View.VISIBLE);
            // Three partners show slots one to three. Slot four and the extra count stay hidden.
            holder.img_golfer3.setVisibility(View.VISIBLE);

            User partner = array.get(0);
            UIUtils.loadAvatar(mContext, holder.img_golfer1, partner.getAvatar());

            //Listen click to image
            holder.img_golfer1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new GetUserThread(partner.getId()).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);

                }
            });
            User partner1 = array.get(1);
            UIUtils.loadAvatar(mContext, holder.img_golfer2, partner1.getAvatar());

            //Listen click to image
            holder.img_golfer2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new GetUserThread(partner1.getId()).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);

                }
            });

            User partner2 = array.get(2);
            UIUtils.loadAvatar(mContext, holder.img_golfer3, partner2.getAvatar());

            //Listen click to image
            holder.img_golfer3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new GetUserThread(partner2.getId()).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);

                }
            });

        } else {
            // This branch takes every count not matched above, such as 4 or more. All four slots
            // are shown, but only the first three get an avatar and a click listener here.
            holder.img_golfer1.setVisibility(View.VISIBLE);
            holder.img_golfer2.setVisibility(View.VISIBLE);
            holder.img_golfer3.setVisibility(View.VISIBLE);
            holder.img_golfer4.setVisibility(View.VISIBLE);

            holder.txt_golferTextJoined.setVisibility(View.VISIBLE);

            // The text counts the partners beyond the three avatars shown. For example,
            // getNumPartner() of 7 gives "+4".
            holder.txt_golferTextJoined.setText("+" + String.valueOf(object.getNumPartner() - 3));

            User partner = array.get(0);
            UIUtils.loadAvatar(mContext, holder.img_golfer1, partner.getAvatar());

            //Listen click to image
            holder.img_golfer1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new GetUserThread(partner.getId()).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);

                }
            });
            User partner1 = array.get(1);
            UIUtils.loadAvatar(mContext, holder.img_golfer2, partner1.getAvatar());

            //Listen click to image
            holder.img_golfer2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new GetUserThread(partner1.getId()).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);

                }
            });

            User partner2 = array.get(2);
            UIUtils.loadAvatar(mContext, holder.img_golfer3, partner2.getAvatar());

            //Listen click to image
            holder.img_golfer3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new GetUserThread(partner2.getId()).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);

                }
            });
        }

        // Any non-zero badge turns the comment count red with the red chat icon. Zero resets both,
        // because the row may be recycled.
        if (object.getBadgeNotify() != 0) {
            holder.tvComment.setTextColor(Color.parseColor("#ff0000"));
            holder.ivIconNumberChat.setImageResource(R.drawable.icon_number_chat_red);
        } else {
            holder.tvComment.setTextColor(Color.parseColor("#ffffff"));
            holder.ivIconNumberChat.setImageResource(R.drawable.icon_number_chat);
        }

        // Tapping the whole row opens the control dialog. Unlike official rows, the invite section
        // is always made visible here.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean published = object.isPublish();
                mEventControlDialog.findViewById(R.id.layout_invite_more_player).setVisibility(View.VISIBLE);
                if (published) {
                    mEventControlDialog.findViewById(R.id.layout_public_this_leaderboard).setVisibility(View.GONE);
                    mEventControlDialog.findViewById(R.id.line2).setVisibility(View.GONE);
                } else {
                    mEventControlDialog.findViewById(R.id.layout_public_this_leaderboard).setVisibility(View.VISIBLE);
                    mEventControlDialog.findViewById(R.id.line2).setVisibility(View.VISIBLE);
                }

                // A golf course of "0" hides the score section, and null or any other value shows
                // it, as in official rows.
                if ("0".equals(object.getGolfcourse())) {
                    mEventControlDialog.findViewById(R.id.layout_score).setVisibility(View.GONE);
                } else {
                    mEventControlDialog.findViewById(R.id.layout_score).setVisibility(View.VISIBLE);
                }
                mEventControlDialog.setIndex(position);
                mEventControlDialog.setEventGolf(object);
                mEventControlDialog
                        .setOnDeleteListener(new EventControlDialogV2.OnDeleteListener() {

                            @Override
                            public void onDeleteListener(Event event) {
                                AlertHelper.showMessageAlertYesNo(mContext,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Plain execute() uses AsyncTask's default serial
                                                // executor, so this delete waits behind other tasks
                                                // run that way. Official rows use the thread pool
                                                // instead.
                                                new deleteEventThread(object).execute();

                                            }

                                        },
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }

                                        },
                                        mContext.getString(R.string.message),
                                        mContext.getString(R.string.do_you_want_to_delete_event),
                                        mContext.getString(R.string.yes),
                                        mContext.getString(R.string.no));
                                mEventControlDialog.dismiss();

                            }
                        });

                mEventControlDialog.setOnClickPublicEvent(new EventControlDialogV2.OnClickPublicEvent() {

                    @Override
                    public void onClickPublicEvent(Event event) {
                        // Publishes the captured row event on the thread pool, the same as for
                        // official rows.
                        new PublicEventThread(
                                object)
                                .executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });

                mEventControlDialog.show();
            }
        });
    }

    /**
     * Stores the callback used when the info text of an official row is tapped. It is the only
     * place the field is set.
     */
    public void setOnInfoEventClickListener(OnInfoEventClickLisnter onInfoEventClickListener) {
        this.onInfoEventClickListener = onInfoEventClickListener;
    }

    /**
     * Callback that receives the tapped view and its event when the info text of an official row
     * is clicked.
     */
    public interface OnInfoEventClickLisnter {
        void onClicked(View view, Event event);
    }

    private OnInfoEventClickLisnter onInfoEventClickListener;

    /**
     * Deletes one event on the server. It shows a loading dialog first, calls WebService off the
     * main thread, then hides the dialog and removes the event from the list if the call succeeds.
     */
    class deleteEventThread extends AsyncTask<Integer, Integer, Integer> {
        LoadingDialogHelper diagHelper;

        Event eventGolf;

        public deleteEventThread(Event object) {
            eventGolf = object;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread, so the loading dialog appears before the
            // network call starts.
            diagHelper = new LoadingDialogHelper(mContext);
            diagHelper.showLoadingDialog();
        }

        @Override
        protected Integer doInBackground(Integer... params) {

            // Runs on a background thread, using the token of the UserGolf instance tied to the
            // activity.
            return WebService.deleteEvent(eventGolf.getId(),
                    UserGolf.getInstance(mContext).getToken(), mContext);

        }

        @Override
        protected void onPostExecute(Integer i) {
            diagHelper.hideDialog();
            // Only a result of 0 counts as success. A null or any other result hides the dialog
            // and leaves the list unchanged with no message. Removal uses Event's equals, and
            // notifyDataSetChanged redraws the rows.
            if (i != null && i == 0) {
                arrayEvents.remove(eventGolf);
                notifyDataSetChanged();
            }

        }

    }

    /**
     * Publishes one event on the server. If that succeeds, it marks the matching list entry as
     * published, notifies other parts of the app through EventBus, and shows a toast.
     */
    class PublicEventThread extends AsyncTask<Integer, Integer, Integer> {
        LoadingDialogHelper diagHelper;

        Event eventPublic;

        public PublicEventThread(Event object) {
            eventPublic = object;
        }

        @Override
        protected void onPreExecute() {
            diagHelper = new LoadingDialogHelper(mContext);
            diagHelper.showLoadingDialog(true);
        }

        @Override
        protected Integer doInBackground(Integer... params) {

            // Sends the event in the form returned by converToOldEvent, together with the user's
            // token.
            return WebService.publicEvent(eventPublic.converToOldEvent(),
                    UserGolf.getInstance(mContext).getToken(), mContext);

        }

        @Override
        protected void onPostExecute(Integer i) {
            diagHelper.hideDialog();
            // A result of 0 means success. Any other code only hides the loading dialog.
            if (i == 0) {
                // mark the matching event as published
                for (int j = 0; j < arrayEvents.size(); j++) {
                    // Matches by id without regard to case and stops at the first match. The set
                    // call writes the same object back at index j.
                    Event event = arrayEvents.get(j);
                    if (event.getId().equalsIgnoreCase(eventPublic.getId())) {
                        event.setPublish(true);
                        arrayEvents.set(j, event);
                        break;
                    }
                }

                // Subscribers on the default EventBus receive an EVENT_PUBLISHED notice carrying
                // the published event.
                EventBus.getDefault().post(new EventNotifier(EventNotifier.EventState.EVENT_PUBLISHED, eventPublic));

                Toast.makeText(mContext, "published success", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Loads a user and opens the profile screen.
     */
    class GetUserThread extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Created in onPreExecute and hidden in onPostExecute, both on the main thread.
         */
        LoadingDialogHelper diagHelper;

        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
         * write visible to the main thread.
         */
        UserGolf userGolf;
        String userId;

        public GetUserThread(String userId) {
            this.userId = userId;

        }

        @Override
        protected void onPreExecute() {
            diagHelper = new LoadingDialogHelper(mContext);
            diagHelper.showLoadingDialog(true);
        }

        @Override
        protected Integer doInBackground(Integer... params) {

            // Fetches the user with the current session token. A failed lookup leaves userGolf
            // null.
            userGolf = WebService.getUserGolf(
                    UserGolf.getInstance(mContext).getToken(),
                    userId
            );

            // The return value is not used. Success is signaled by userGolf being non-null.
            return null;
        }

        @Override
        protected void onPostExecute(Integer i) {
            diagHelper.hideDialog();
            // A null user only closes the loading dialog, with no message shown.
            if (userGolf != null) {

                ProfilePlayersScreen(mContext, userGolf);

            }
        }

    }

    /**
     * Opens the player profile screen.
     *
     * @param ac   the activity to start from
     * @param user the user to show
     */
    private void ProfilePlayersScreen(Activity ac, UserGolf user) {
        // Passing the UserGolf object as the "user" extra compiles only if the type is
        // Serializable or Parcelable.
        Intent intent = new Intent(ac, ProfilePlayerActivity.class);
        intent.putExtra("user", user);
        // Request code 0. Any result goes to the activity's onActivityResult, not to this adapter.
        ac.startActivityForResult(intent, 0);
    }

    /**
     * Common type stored in each row's tag, so getView can cast the tag before checking which row
     * kind it holds.
     */
    class BaseEventViewHolder {

    }

    /**
     * Child views of the item_my_event layout, looked up once per inflated row. Each id must exist
     * in that layout, or findViewById returns null and binding fails.
     */
    class NormalEventViewHolder extends BaseEventViewHolder {
        TextView tvEventName;
        TextView txt_golferTextJoined;
        ImageView img_golfer1, img_golfer2, img_golfer3, img_golfer4;
        ImageView ivEventCheck;
        TextView tvLocation;
        TextView tvDate, tvComment, tvGolfer;
        ImageView ivIconNumberChat;
        LinearLayout rlItem;
        RelativeLayout rlEvent;

        CircleImageView ivPersonal;

        View llPersonal;
        View layoutItem;

        public NormalEventViewHolder(View convertView) {
            super();
            tvEventName = convertView.findViewById(R.id.txt_event_name);
            txt_golferTextJoined = convertView.findViewById(R.id.txt_golferTextJoined);
            img_golfer1 = convertView.findViewById(R.id.img_golfer1);
            img_golfer2 = convertView.findViewById(R.id.img_golfer2);
            img_golfer3 = convertView.findViewById(R.id.img_golfer3);
            img_golfer4 = convertView.findViewById(R.id.img_golfer4);
            ivEventCheck = convertView.findViewById(R.id.img_event_check);
            tvLocation = convertView.findViewById(R.id.txt_location_event);
            tvDate = convertView.findViewById(R.id.txt_date);
            tvComment = convertView.findViewById(R.id.txt_comment);
            tvGolfer = convertView.findViewById(R.id.txt_golfer);

            ivIconNumberChat = convertView.findViewById(R.id.ivIconNumberChat);

            // Declared as LinearLayout, so the view with id layout_item in item_my_event must be a
            // LinearLayout or the assignment throws ClassCastException.
            rlItem = convertView.findViewById(R.id.layout_item);
            rlEvent = convertView.findViewById(R.id.layout_event);
            // Declared as CircleImageView, so img_personal in the layout must be that view type.
            ivPersonal = convertView.findViewById(R.id.img_personal);
            llPersonal = convertView.findViewById(R.id.layout_personal);
            layoutItem = convertView.findViewById(R.id.layoutItem);
        }
    }

    /**
     * Child views of the item_my_official_event layout, looked up once when an official row is
     * inflated.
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
        ImageView ivMore;

        ImageView ivMessageCount;

        public OfficialEventViewHolder(View itemView) {
            super();
            ivBanner = itemView.findViewById(R.id.ivBanner);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvGolfCourse = itemView.findViewById(R.id.tvGolfCourse);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvInfo = itemView.findViewById(R.id.tvInfo);
            tvSeen = itemView.findViewById(R.id.tvSeen);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            tvGolfer = itemView.findViewById(R.id.tvGolfer);
            // ivMore is the button that opens the shared control dialog for official rows.
            ivMore = itemView.findViewById(R.id.ivMore);
            ivMessageCount = itemView.findViewById(R.id.ivMessageCount);
        }
    }
}
