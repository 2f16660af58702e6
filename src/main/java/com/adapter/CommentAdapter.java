/*
 * Renders a chat-style list of comments and chooses one of five row layouts per item: an admin
 * notice, or a left or right bubble depending on whether the signed-in user wrote the comment. A
 * bubble drops the author name and avatar when the previous comment has the same owner, so
 * consecutive posts by one person appear grouped. getView picks the layout and holder, and
 * setupItem fills in the text, media and timestamps and wires taps to the photo or video screens.
 * Tapping an avatar starts GetUserThread, which loads that user in the background and then opens
 * the profile screen.
 */
package com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.PhotoFullActivity;
import com.activity.ProfilePlayerActivity;
import com.activity.VideoActivity;
import com.lib.view.LoadingDialogHelper;
import com.obritor.UserGolf;
import com.obritor.newmodel.Comment;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.utils.UIUtils;
import com.view.CircleImageView;
import com.welvelix.models.Msg;
import com.xmpputils.XmppDateTime;

import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {


    /**
     * Comments in display order. hasOnlyContent compares neighbouring entries, so this order
     * decides how bubbles are grouped.
     */
    private List<Comment> mArray = null;

    private Activity mContext;
    private int defaultWidth;

    public CommentAdapter(Activity context, List<Comment> list) {
        mContext = context;
        mArray = list;
        mContext.getResources();

    }


    public List<Comment> getArray() {
        return mArray;
    }

    /**
     * A null list is ignored, and the current comments stay.
     */
    public void setArrayItem(ArrayList<Comment> array) {
        if (array != null) {
            mArray = array;
        }
    }

    @Override
    public int getCount() {
        return mArray.size();
    }

    @Override
    public Object getItem(int location) {
        return mArray.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Comment object = mArray.get(position);
        View view;
        Object holder;
        // Every call inflates a fresh row and ignores convertView, because the layout depends on
        // the item and its neighbour, and a recycled row could be a different kind.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Admin comments take precedence over the side and grouping rules. Comparing from the
        // literal means a null priority simply falls through to the other branches.
        if ("Admin".equals(object.getPriority())) {
            view = inflater.inflate(R.layout.item_comment_admin, parent, false);
            CommentAdminViewHolder commentAdminViewHolder = new CommentAdminViewHolder(view);
            commentAdminViewHolder.commentTextView.setText(object.getContent());
            commentAdminViewHolder.timeTextView.setText(XmppDateTime.getTimeAgo(object.getTimeStamp()));

        } else if (isInRightSide(position)) {
            // Example: owners A, A, B at positions 0, 1, 2 give a full bubble, then a content-only
            // bubble, then a full bubble, because position 0 never counts as a continuation.
            if (hasOnlyContent(position)) {
                view = inflater.inflate(R.layout.item_information_comment_content_right, parent, false);
                holder = new CommentContentRightViewHolder(view);
                setupItem(holder, object, position);
            } else {
                view = inflater.inflate(R.layout.item_information_comment_right, parent, false);
                holder = new CommentRightViewHolder(view);
                setupItem(holder, object, position);
            }
        } else {
            if (hasOnlyContent(position)) {
                view = inflater.inflate(R.layout.item_information_comment_content_left, parent, false);
                holder = new CommentContentLeftViewHolder(view);
                setupItem(holder, object, position);
            } else {
                view = inflater.inflate(R.layout.item_information_comment_left, parent, false);
                holder = new CommentLeftViewHolder(view);
                setupItem(holder, object, position);
            }
        }
        return view;
    }
    class CommentAdminViewHolder {
        TextView commentTextView;
        TextView timeTextView;

        public CommentAdminViewHolder(View itemView) {
            commentTextView = (TextView) itemView.findViewById(R.id.commentTextView);
            timeTextView = (TextView) itemView.findViewById(R.id.timeTextView);
        }
    }

    /**
     * Extends the content-only holder with the author header, so setupItem reads its content
     * fields through the content-only type.
     */
    class CommentLeftViewHolder extends CommentContentLeftViewHolder {
        CircleImageView userAvatar;
        TextView txt_player_name;

        public CommentLeftViewHolder(View itemView) {
            super(itemView);
            userAvatar = (CircleImageView) itemView.findViewById(R.id.UserAvatarView);
            txt_player_name = (TextView) itemView.findViewById(R.id.txt_player_name);
        }
    }

    class CommentRightViewHolder extends CommentContentRightViewHolder {
        CircleImageView userAvatar;
        TextView txt_player_name;

        public CommentRightViewHolder(View itemView) {
            super(itemView);
            userAvatar = (CircleImageView) itemView.findViewById(R.id.UserAvatarView);
            txt_player_name = (TextView) itemView.findViewById(R.id.txt_player_name);
        }
    }

    /**
     * Holds only the bubble content, meaning the text and image wrappers and their timestamps. It
     * is used alone for a continuation bubble on the signed-in user's side, where no name or
     * avatar appears.
     */
    class CommentContentRightViewHolder {
        TextView txt_time_of_text;
        TextView txt_time_of_image;
        TextView txt_player_comment;
        ImageView image_comment;
        View textCommentWrapper;
        View imageCommentWrapper;

        public CommentContentRightViewHolder(View itemView) {
            txt_time_of_text = (TextView) itemView.findViewById(R.id.txt_time_of_text);
            txt_time_of_image = (TextView) itemView.findViewById(R.id.txt_time_of_image);
            txt_player_comment = (TextView) itemView.findViewById(R.id.txt_player_comment);
            image_comment = (ImageView) itemView.findViewById(R.id.image_comment);
            textCommentWrapper = itemView.findViewById(R.id.text_comment_wrapper);
            imageCommentWrapper = itemView.findViewById(R.id.image_comment_wrapper);
        }
    }

    /**
     * Left-side counterpart of the content-only holder, with the same fields looked up by the same
     * view IDs.
     */
    class CommentContentLeftViewHolder {
        TextView txt_time_of_text;
        TextView txt_time_of_image;
        TextView txt_player_comment;
        ImageView image_comment;
        View textCommentWrapper;
        View imageCommentWrapper;

        public CommentContentLeftViewHolder(View itemView) {
            txt_time_of_text = (TextView) itemView.findViewById(R.id.txt_time_of_text);
            txt_time_of_image = (TextView) itemView.findViewById(R.id.txt_time_of_image);
            txt_player_comment = (TextView) itemView.findViewById(R.id.txt_player_comment);
            image_comment = (ImageView) itemView.findViewById(R.id.image_comment);
            textCommentWrapper = itemView.findViewById(R.id.text_comment_wrapper);
            imageCommentWrapper = itemView.findViewById(R.id.image_comment_wrapper);
        }
    }

    /**
     * True when the signed-in user owns the comment. The user's ID is the receiver of equals, so a
     * comment with a null owner ID goes to the left.
     */
    private boolean isInRightSide(int position) {
        Comment comment= mArray.get(position);
        return User.getCurrentUser().getId().equals(comment.getOwnerID());
    }

    private boolean isInLeftSide(int position) {
        return !isInRightSide(position);
    }

    /**
     * True when this comment continues a run by the same owner as the one before it. The first row
     * always starts a run, and a comment with no owner ID never continues one.
     */
    private boolean hasOnlyContent(int position) {
        if (position == 0)
            return false;
        Comment commentObject = mArray.get(position);
        Comment commentPreviewObject = mArray.get(position - 1);
        if (commentObject.getOwnerID() != null)
            return commentObject.getOwnerID().equals(commentPreviewObject.getOwnerID());
        return false;
    }

    /**
     * The holder is passed as Object because the bubble holders share no common type. Fields a
     * holder lacks stay null, and the steps that need them are skipped.
     */
    private void setupItem(Object holder, final Comment object, int position) {

        TextView txt_player_name = null,
                txt_player_comment = null,
                txt_time_of_image = null,
                txt_time_of_text = null;
        CircleImageView userAvatar = null;
        View textCommentWrapper = null, imageCommentWrapper = null;
        ImageView image_comment = null;
        // Only the full holders carry a name and avatar. For continuation holders these stay null.
        if (holder instanceof CommentLeftViewHolder) {
            txt_player_name = ((CommentLeftViewHolder) holder).txt_player_name;
            userAvatar = ((CommentLeftViewHolder) holder).userAvatar;
        } else if (holder instanceof CommentRightViewHolder) {
            txt_player_name = ((CommentRightViewHolder) holder).txt_player_name;
            userAvatar = ((CommentRightViewHolder) holder).userAvatar;
        }
        // Full holders also match here because they extend the content-only types, so this branch
        // fills their text, image and time fields too.
        if (holder instanceof CommentContentLeftViewHolder) {
            txt_player_comment = ((CommentContentLeftViewHolder) holder).txt_player_comment;
            txt_time_of_text = ((CommentContentLeftViewHolder) holder).txt_time_of_text;
            txt_time_of_image = ((CommentContentLeftViewHolder) holder).txt_time_of_image;
            image_comment = ((CommentContentLeftViewHolder) holder).image_comment;
            textCommentWrapper = ((CommentContentLeftViewHolder) holder).textCommentWrapper;
            imageCommentWrapper = ((CommentContentLeftViewHolder) holder).imageCommentWrapper;
        } else if (holder instanceof CommentContentRightViewHolder) {
            txt_player_comment = ((CommentContentRightViewHolder) holder).txt_player_comment;
            txt_time_of_text = ((CommentContentRightViewHolder) holder).txt_time_of_text;
            txt_time_of_image = ((CommentContentRightViewHolder) holder).txt_time_of_image;
            image_comment = ((CommentContentRightViewHolder) holder).image_comment;
            textCommentWrapper = ((CommentContentRightViewHolder) holder).textCommentWrapper;
            imageCommentWrapper = ((CommentContentRightViewHolder) holder).imageCommentWrapper;
        }



        // Media comments show the image wrapper and hide the text one. Picture and Escorecard load
        // getContent as the image, while Video loads getThumbnail. Switching on a null media type
        // throws, so every comment needs one.
        switch (object.getMediaType()) {
            case Picture:
                UIUtils.loadImage(mContext, image_comment, object.getContent());
                imageCommentWrapper.setVisibility(View.VISIBLE);
                textCommentWrapper.setVisibility(View.GONE);
                if (txt_player_name != null)
                    txt_player_name.setText(object.getOwnerDisplayName() + " " + mContext.getString(R.string.add_new_picture));
                break;
            case Escorecard:
                UIUtils.loadImage(mContext, image_comment, object.getContent());
                imageCommentWrapper.setVisibility(View.VISIBLE);
                textCommentWrapper.setVisibility(View.GONE);
                if (txt_player_name != null)
                    txt_player_name.setText(object.getOwnerDisplayName() + " " + mContext.getString(R.string.add_new_ecorecard));
                break;
            case Video:
                UIUtils.loadImage(mContext, image_comment, object.getThumbnail());
                imageCommentWrapper.setVisibility(View.VISIBLE);
                textCommentWrapper.setVisibility(View.GONE);
                if (txt_player_name != null)
                    txt_player_name.setText(object.getOwnerDisplayName() + " " + mContext.getString(R.string.add_new_video));
                break;
            // Text and any other media type show the text bubble, and only this branch sets the
            // comment text.
            default :
                imageCommentWrapper.setVisibility(View.GONE);
                textCommentWrapper.setVisibility(View.VISIBLE);
                if (txt_player_name != null)
                    txt_player_name.setText(object.getOwnerDisplayName());
                txt_player_comment.setText(object.getContent());
                break;
        }

        // Set only for full bubbles. A tap fetches the owner by ID through GetUserThread.
        if (userAvatar != null) {
            UIUtils.loadAvatar(mContext, userAvatar, object.getOwnerAvatar());
            userAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new GetUserThread(object.getOwnerID()).execute();
                }
            });
        }

        // The media type is read again at click time. Picture and Escorecard content opens the
        // full-screen photo screen, Video content opens the video screen, and any other type does
        // nothing.
        image_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (object.getMediaType() == Msg.MediaType.Picture
                        || object.getMediaType() == Msg.MediaType.Escorecard) {
                    Intent myIntent = new Intent(mContext, PhotoFullActivity.class);
                    myIntent.putExtra("image key", object.getContent());
                    mContext.startActivity(myIntent);
                } else if (object.getMediaType() == Msg.MediaType.Video) {
                    Intent myIntent = new Intent(mContext, VideoActivity.class);
                    // Video content is split on '@'. The first part is sent as the video, and a
                    // second part, if there is one, as the thumbnail: "clip@thumb" sets both
                    // extras, while "clip" sets only the video.
                    String[] arr = object.getContent().split("@");
                    if (arr != null && arr.length > 0) {
                        myIntent.putExtra("video key", arr[0]);
                        if (arr.length > 1) {
                            myIntent.putExtra("thumbnail key", arr[1]);
                        }
                    }
                    mContext.startActivity(myIntent);
                }
            }
        });

        // Both time fields get the same relative time, whichever wrapper is visible.
        txt_time_of_image.setText(XmppDateTime.getTimeAgo(object.getTimeStamp()));
        txt_time_of_text.setText(XmppDateTime.getTimeAgo(object.getTimeStamp()));
    }

    /**
     * Removes text comments with empty content from mArray. It walks a copy, so removing from
     * mArray inside the loop does not throw ConcurrentModificationException. It does not call
     * notifyDataSetChanged itself.
     */
    private void updateListObject() {
        List<Comment> arrComment = new ArrayList<Comment>(mArray);
        for (Comment commentObject : arrComment) {
            if (commentObject.getMediaType() == Msg.MediaType.Text
                    && TextUtils.isEmpty(commentObject.getContent())) {
                mArray.remove(commentObject);
            }
        }
    }

    /**
     * Opens the profile screen with the fetched user as the "user" extra, started for a result
     * with request code 0.
     */
    private void ProfilePlayersScreen(Activity activity, UserGolf player) {
        Intent intent = new Intent(activity, ProfilePlayerActivity.class);
        intent.putExtra("user", player);
        activity.startActivityForResult(intent, 0);
    }

    /*
     * call player profile
     */
    private class GetUserThread extends AsyncTask<Integer, Integer, Integer> {

        /**
         * The dialog is shown in onPreExecute and hidden in onPostExecute, both on the UI thread.
         * doInBackground only sets userGolf, which onPostExecute reads once the background work
         * has finished.
         */
        LoadingDialogHelper diagHelper;
        UserGolf userGolf;
        String userId;

        public GetUserThread(String user_id) {
            this.userId = user_id;
        }

        @Override
        protected void onPreExecute() {
            diagHelper = new LoadingDialogHelper(mContext);
            diagHelper.showLoadingDialog(true);
        }

        @Override
        protected Integer doInBackground(Integer... args) {
            // Runs off the UI thread and uses the token held by the UserGolf instance.
            // onPostExecute ignores the return value, so returning null is harmless.
            userGolf = WebService.getUserGolf(UserGolf.getInstance(mContext).getToken(), userId);
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            diagHelper.hideDialog();
            // A failed fetch leaves userGolf null, so the dialog is still hidden but no screen
            // opens.
            if (userGolf != null) {
                ProfilePlayersScreen(mContext, userGolf);
            }
        }
    }
}
