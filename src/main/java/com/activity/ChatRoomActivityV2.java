/*
 * Shows the chat or comment room for the event passed in the intent. onCreate loads that event's
 * stored comments from the default Realm and fills the header and player list. On resume the
 * screen registers for XMPP connection events and a room listener, joins the event's room if the
 * session is authenticated, and asks for history once. Text, picked photos and picked videos all
 * leave through sendComment, with media uploaded first in AsyncTasks. Incoming room messages are
 * appended as Comment rows on the UI thread, and the back handler returns the updated event to the
 * caller only when something changed.
 */
package com.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.adapter.InformationPlayerAdapterV2;
import com.common.GC24Constant;
import com.dialog.ChooseImageDialog;
import com.velmetia.XMPPConnectionStateEvent;
import com.lib.Amazone;
import com.obritor.newmodel.Comment;
import com.obritor.newmodel.Event;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.utils.DebugUtils;
import com.utils.SystemUtils;
import com.utils.UIUtils;
import com.utils.Ulti;
import com.welvelix.OnRoomListener;
import com.welvelix.XMPPCore;
import com.welvelix.XMPPHelper;
import com.welvelix.models.Msg;
import com.welvelix.utils.XMPPUtils;

import selretor.com.ludiino.R;
import selretor.com.ludiino.databinding.ActivityChatRoomV2Binding;
import selretor.com.ludiino.databinding.ViewChatHeaderV2Binding;
import selretor.com.ludiino.databinding.ViewInformationCommentV2Binding;
import selretor.com.ludiino.databinding.ViewInformationPlayerV2Binding;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatRoomActivityV2 extends BasePickupImageActivity implements View.OnClickListener {
    private ActivityChatRoomV2Binding viewBinding;
    private ViewChatHeaderV2Binding headerV2Binding;
    private ViewInformationCommentV2Binding commentsBinding;
    private ViewInformationPlayerV2Binding informationPlayerV2Binding;
    private InformationPlayerAdapterV2 infoAdapter;

    private Event mEvent;
    private User currentUser;
    private Realm realm;

    /**
     * Set by updateJoinedUI; reported to the caller as EVENT_JOINED, but only when onBackPressed
     * builds a result.
     */
    private boolean justJoined;
    /**
     * Only read in getXMPPMessage; while it is true, finding the room not joined there does not
     * show the disconnect banner.
     */
    private boolean joinAtFirstTime = true;
    /**
     * -1 means the caller passed no index, and then onBackPressed never sets a result.
     */
    private int eventIndex = -1;
    /**
     * Read from the "ShareBitmap" extra; when it is non-empty it is sent once as an Escorecard
     * message after the room is joined.
     */
    private String shareScoreCardURL;
    private ChooseImageDialog mPopupChooseImage;

    /**
     * Shared by getXMPPMessage and onJoinRoom so that history is requested at most once per
     * activity instance, whichever path sees the joined room first.
     */
    private boolean isGetHistory;
    /**
     * Guards the scorecard the same way, so the delayed send and the listener send cannot both
     * post it.
     */
    private boolean isSendScoreCard;
    /**
     * Set only when increaseLikeEvent returns 0; reported as EVENT_LIKED in the back result.
     */
    private boolean isLiked;

    public static final String EVENT_KEY_EXTRA = "EVENT_KEY";
    public static final String EVENT_JOINED = "EVENT_JOINED";
    public static final String EVENT_LIKED = "EVENT_LIKED";
    public static final String EVENT_INDEX_KEY_EXTRA = "EVENT_INDEX_KEY_EXTRA";
    public static final String EVENT_MESSAGE_COUNT_EXTRA = "EVENT_MESSAGE_COUNT_EXTRA";

    /**
     * Routes the video picker's result in onActivityResult, apart from the registration screen's
     * request code.
     */
    public static final int REQUEST_CODE_PICK_VIDEO_FROM_FILE = 400;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_chat_room_v2);
        // The event may be absent; in that case no Realm is opened, no UI is set up and no room is
        // joined.
        mEvent = (Event) getIntent().getSerializableExtra(EVENT_KEY_EXTRA);
        eventIndex = getIntent().getIntExtra(EVENT_INDEX_KEY_EXTRA, -1);
        shareScoreCardURL = getIntent().getStringExtra("ShareBitmap");
        if (mEvent != null) {
            commentsBinding = viewBinding.viewCommentView;
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // Copying into an ArrayList fixes the set of rows found at this moment, so later Realm
            // writes do not add entries to the list that is handed to the view.
            List<Comment> commentList = new ArrayList<>(realm
                    .where(Comment.class)
                    .equalTo("eventID", mEvent.getId())
                    .findAll());
            realm.commitTransaction();
            commentsBinding.lvComments.load(mEvent, commentList);
            // This count covers stored comments only; onReceiveMsg recounts from the list as
            // history and new messages arrive.
            setCommentCount(commentList.size());
            setupUI();
            // The like request is made only for events that have a banner.
            if (!TextUtils.isEmpty(mEvent.getBanner())) {
                new IncreaseLikeThread().execute();
            }
        }
        // Send starts enabled and the banner hidden until a connection event or a failed join says
        // otherwise.
        showDisconnectChatRoom(false);
    }

    /**
     * Banner visibility and the Send button are switched together, so Send is disabled, with gray
     * text, exactly while the banner is shown. Needs commentsBinding to be set.
     */
    private void showDisconnectChatRoom(boolean isDisconnect) {
        if (isDisconnect) {
            viewBinding.rlDisconnect.setVisibility(View.VISIBLE);
            commentsBinding.btSend.setEnabled(false);
            commentsBinding.btSend.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.normal_gray));
        } else {
            viewBinding.rlDisconnect.setVisibility(View.GONE);
            commentsBinding.btSend.setEnabled(true);
            commentsBinding.btSend.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        }
    }

    private void setupUI() {
        currentUser = User.getCurrentUser();
        // Joinable events are titled as chat; events flagged as a created game are titled as
        // comments.
        if (!mEvent.isCreateGame()) {
            viewBinding.txtParentTitle.setText(getString(R.string.chat).toUpperCase());
        } else {
            viewBinding.txtParentTitle.setText(getString(R.string.comments).toUpperCase());
        }
        // The join button is wired only when the user has not joined and the event is not a
        // created game; otherwise it is hidden.
        if (!mEvent.isJoin() && !mEvent.isCreateGame()) {
            findViewById(R.id.btn_join_me).setOnClickListener(this);
        } else {
            findViewById(R.id.btn_join_me).setVisibility(View.GONE);
        }
        viewBinding.buttonLeft.setOnClickListener(this);
        headerV2Binding = viewBinding.viewChatHeader;
        informationPlayerV2Binding = viewBinding.viewInfoPlayer;
        UIUtils.loadAvatar(this, headerV2Binding.ivAvatar, mEvent.getOwnerAvatar());
        headerV2Binding.tvUsername.setText(mEvent.getOwnerName());

        if (TextUtils.isEmpty(mEvent.getDescription())) {
            headerV2Binding.tvDescription.setText(R.string.wants_to_play);
        } else {
            headerV2Binding.tvDescription.setText(mEvent.getDescription());
        }
        infoAdapter = new InformationPlayerAdapterV2(this, mEvent.getUserList());
        informationPlayerV2Binding.lvPlayers.setAdapter(infoAdapter);
        // An empty player list hides the player panel; updateJoinedUI shows it again after
        // joining.
        if (mEvent.getUserList().isEmpty()) {
            informationPlayerV2Binding.llInfoPlayerContent.setVisibility(View.GONE);
        }

        commentsBinding.ivPickPhoto.setOnClickListener(this);
        commentsBinding.btSend.setOnClickListener(this);
        // Created-game events also hide the owner header, whatever the player list holds.
        if (mEvent.isCreateGame()) {
            informationPlayerV2Binding.llInfoPlayerContent.setVisibility(View.GONE);
            headerV2Binding.rlViewChatHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new dialog each time the pick icon is tapped, with camera, gallery and video
     * choices; each choice hides the keyboard and the dialog first.
     */
    public void setupDialogChooseImage() {
        mPopupChooseImage = new ChooseImageDialog(this, this);
        mPopupChooseImage.setOnChooseTakePhoto(new ChooseImageDialog.OnChooseTakePhoto() {

            @Override
            public void takePhoto() {
                mPopupChooseImage.hide();
                SystemUtils.hideKeyboard(ChatRoomActivityV2.this);
                takeImageFromCamera();
            }
        });
        mPopupChooseImage.setOnChoosePhotoGallery(new ChooseImageDialog.OnChoosePhotoGallery() {

            @Override
            public void choosePhoto() {
                SystemUtils.hideKeyboard(ChatRoomActivityV2.this);
                mPopupChooseImage.hide();
                takeImageFromGallery();
            }
        });
        mPopupChooseImage.setOnChooseVideoGallery(new ChooseImageDialog.OnChooseVideoGallery() {
            @Override
            public void chooseVideo() {
                SystemUtils.hideKeyboard(ChatRoomActivityV2.this);
                mPopupChooseImage.hide();
                // Without storage permission the video choice only asks for it, with request code
                // 111, and opens no picker.
                if (Ulti.isPermissionListGranted(ChatRoomActivityV2.this, GC24Constant.PERMISSION_STORAGE)) {
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent,
                            "Select Video"), REQUEST_CODE_PICK_VIDEO_FROM_FILE);
                } else {
                    Ulti.addPermissions(ChatRoomActivityV2.this, GC24Constant.PERMISSION_STORAGE, 111);
                }
            }
        });
        mPopupChooseImage.setVisibleViewVideo();
    }

    //IMPLEMENT XMPP PART
    private void getXMPPMessage() {
        DebugUtils.showErrorLog("ON getXMPPMessage", "yes", ChatRoomActivityV2.class);
        if (XMPPHelper.getInstance().isRoomJoined(mEvent.getId())) {
            DebugUtils.showErrorLog("ON getXMPPMessage - ROOM ALREADY JOIN", "yes", ChatRoomActivityV2.class);
            showDisconnectChatRoom(false);
            if (!isGetHistory) {
                DebugUtils.showErrorLog("ON getXMPPMessage - GET HISTORY", "yes", ChatRoomActivityV2.class);
                isGetHistory = true;
                XMPPHelper.getInstance().getHistory(mEvent.getId());
            }
            if (!TextUtils.isEmpty(shareScoreCardURL) && !isSendScoreCard) {
                DebugUtils.showErrorLog("ON getXMPPMessage - SHARE SCORECARD", "yes", ChatRoomActivityV2.class);
                isSendScoreCard = true;
                // The Handler is created on the main thread during onResume, so the scorecard send
                // runs there 1000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendComment(Msg.MediaType.Escorecard, shareScoreCardURL);
                    }
                }, 1000);
            }
        } else {
            if (!joinAtFirstTime) {
                showDisconnectChatRoom(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Realm exists only when an event was supplied in onCreate.
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // EventBus rejects registering the same subscriber twice, so unregistering here keeps each
        // onResume registration balanced; the room listener is removed for the same pairing.
        EventBus.getDefault().unregister(this);
        XMPPHelper.getInstance().removeRoomListener(onRoomListener);
    }

    /**
     * Delivered on the main thread. Losing the connection in any of the three ways shows the
     * lost-connection banner and disables Send; connected, reconnected or authenticated states
     * hide it again; other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(XMPPConnectionStateEvent event) {
        switch (event.getState()) {
            case RECONNECTING:
            case CLOSE:
            case CLOSE_ON_ERROR:
                viewBinding.tvDisconnect.setText(getString(R.string.lost_connection));
                showDisconnectChatRoom(true);
                break;
            case CONNECTED:
                showDisconnectChatRoom(false);
                break;
            case RECONNECT_SUCCESS:
                showDisconnectChatRoom(false);
                break;
            case AUTHENTICATED:
                showDisconnectChatRoom(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both listeners are attached before joinRoom so that the join's onJoinRoom callback
        // reaches this screen.
        EventBus.getDefault().register(this);
        XMPPHelper.getInstance().addRoomListener(onRoomListener);
        // A join is started only when the session is authenticated and the room is not yet joined;
        // its outcome arrives in onJoinRoom.
        if (mEvent != null && XMPPCore.getInstance().isAuthenticated() && !XMPPHelper.getInstance().isRoomJoined(mEvent.getId())) {
            XMPPHelper.getInstance().joinRoom(mEvent.getId());
        }
        if (mEvent != null) {
            getXMPPMessage();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_left:
                onBackPressed();
                break;
            case R.id.btn_join_me:
                // Events with a price list go through the registration screen, whose RESULT_OK is
                // handled in onActivityResult; free events register directly in JoinMeThread.
                if (mEvent.getEventPriceList() != null && mEvent.getEventPriceList().size() > 0) {
                    Intent intent = new Intent(this, RegisterOfficialEventActivity.class);
                    intent.putExtra("EVENT_PRICE_KEY_EXTRA", mEvent);
                    startActivityForResult(intent, RegisterOfficialEventActivity.EVENT_PRICE_EXTRA_CODE);

                } else {
                    new JoinMeThread().execute();
                }

                break;
            case R.id.ivPickPhoto:
                // The picker helper is initialised before the dialog so that the camera and
                // gallery callbacks can use it.
                initPhotoVideoHelper();
                setupDialogChooseImage();
                mPopupChooseImage.show();
                break;
            case R.id.btSend: {
                String msg = commentsBinding.edtContent.getText().toString();
                // Whitespace-only input is not sent; otherwise the untrimmed text is sent as
                // typed.
                if (!TextUtils.isEmpty(msg.trim())) {
                    sendComment(Msg.MediaType.Text, msg);
                }
                break;
            }
        }
    }

    @Override
    public void handlePickupImage(Bitmap bitmap) {
        // Makes a mutable copy so the upload task works on its own bitmap.
        Bitmap photoData = bitmap.copy(bitmap.getConfig(), true);
        if (photoData != null) {
            SendImageThread sendImageThread = new SendImageThread(photoData);
            sendImageThread.execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_VIDEO_FROM_FILE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri mImageCaptureUri = data.getData();
                    String realPath = Ulti.getPath(this, mImageCaptureUri);
                    if (TextUtils.isEmpty(realPath)) {
                        Toast.makeText(this, R.string.invalid_video_file, Toast.LENGTH_LONG).show();
                    } else {
                        // The greedy pattern strips everything up to the last dot, so
                        // "/x/clip.mov" gives "MOV"; a path without a dot stays whole and fails
                        // the check.
                        String ext = realPath.replaceAll("^.*\\.", "").toUpperCase();
                        // Files other than MP4 and MOV are dropped with no message.
                        if (ext.equals("MP4") || ext.equals("MOV")) {
                            Bitmap photo = ThumbnailUtils.createVideoThumbnail(realPath, MediaStore.Images.Thumbnails.MINI_KIND);
                            if (photo == null) {
                                Toast.makeText(this, R.string.unssupport_video_file, Toast.LENGTH_LONG).show();
                            } else {
                                Matrix matrix = new Matrix();
                                float rotation = Ulti.getRotationForImage(realPath);
                                // The thumbnail is rotated only when the file reports a non-zero
                                // rotation, so it is upright before upload.
                                if (rotation != 0) {
                                    matrix.preRotate(rotation);
                                    photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                                }
                                updateVideo(photo, realPath);
                            }
                        }
                    }
                }
            }
        } else {
            // A successful paid registration gets the same UI update as a free join.
            if (requestCode == RegisterOfficialEventActivity.EVENT_PRICE_EXTRA_CODE) {
                if (resultCode == RESULT_OK) {
                    // update join Published events and activities
                    updateJoinedUI();
                }
            }
        }
    }

    private void setCommentCount(int number) {
        // The plural form is picked for the number and then formatted with it, e.g. 1 uses the
        // singular string with "1" filled in.
        commentsBinding.tvCommetCount.setText(String.format(getResources().getQuantityString(R.plurals.comment, number), number));
    }

    private void updateVideo(Bitmap bit, String path) {
        if (!TextUtils.isEmpty(path)) {
            // The thumbnail is copied so the task owns its bitmap; an empty path sends nothing.
            SendVideoThread sendVideoThread = new SendVideoThread(bit.copy(bit.getConfig(), true), path);
            sendVideoThread.execute();
        }
    }

    /**
     * Shows a modal progress dialog while registering the current user for the event.
     */
    private class JoinMeThread extends AsyncTask<Integer, Integer, Integer> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ChatRoomActivityV2.this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Integer... arg0) {
            return WebService.registerEventV2(mEvent);
        }

        @Override
        protected void onPostExecute(Integer i) {
            // Only a return of 0 updates the UI; any other value leaves the join button in place.
            // The dialog is dismissed either way.
            if (i == 0) {
                updateJoinedUI();
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the message from the current user's name, avatar and id, with the event id as the
     * room. currentUser is set in setupUI, so this requires an event to be present. The input box
     * is cleared even for media messages.
     */
    public void sendComment(Msg.MediaType type, String content) {
        DebugUtils.showErrorLog("sendMessage", content, ChatRoomActivityV2.class);
        XMPPHelper.getInstance().sendMsg(XMPPUtils.buildMsg(currentUser.getDisplayName(), currentUser.getAvatar(), currentUser.getId(), "" + mEvent.getId(), type, content));
        commentsBinding.edtContent.setText("");
    }

    /**
     * Returns the instance opened in onCreate; it is null without an event and closed after
     * onDestroy.
     */
    public Realm getRealm() {
        return realm;
    }

    @Override
    public void onBackPressed() {
        //handle back button when user has updated event or send message -> add index to previous screen
        if ((eventIndex >= 0 && commentsBinding.lvComments.getNumberItem() > mEvent.getCommentCount()) || (eventIndex >= 0 && mEvent.getBadgeNotify() > 0)) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(EVENT_KEY_EXTRA, mEvent);
            returnIntent.putExtra(EVENT_INDEX_KEY_EXTRA, eventIndex);
            returnIntent.putExtra(EVENT_MESSAGE_COUNT_EXTRA, commentsBinding.lvComments.getNumberItem());
            // The joined and liked flags travel only inside a result, so they are lost when the
            // condition above fails.
            if (justJoined) {
                returnIntent.putExtra(EVENT_JOINED, true);
            }
            if (isLiked) {
                returnIntent.putExtra(EVENT_LIKED, true);
            }
            setResult(RESULT_OK, returnIntent);
        }
        finish();
    }

    private void updateJoinedUI() {
        // Marks the shared current user with status "A" and adds the user to the event before the
        // adapter is refreshed, so the new player list includes them.
        User.currentUser.setStatus("A");
        justJoined = true;
        mEvent.joinedMe();
        infoAdapter.setArrayItem(mEvent.getUserList());
        informationPlayerV2Binding.llInfoPlayerContent.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_join_me).setVisibility(View.GONE);
    }

    private class SendImageThread extends AsyncTask<String, String, String> {
        private Bitmap mBitmap;
        private ProgressDialog pd;

        public SendImageThread(Bitmap mBitmap) {
            this.mBitmap = mBitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ChatRoomActivityV2.this);
            pd.setMessage("loading");
            pd.show();
        }

        /**
         * Uploads the bitmap with the user's token and returns its URL. The reference is cleared
         * afterwards so the task no longer holds the image.
         */
        @Override
        protected String doInBackground(String... arg0) {
            String photoURl = null;
            if (mBitmap != null) {
                photoURl = Amazone.getS3Detail(ChatRoomActivityV2.this, currentUser.getToken(), mBitmap, "");
                mBitmap = null;
            }
            return photoURl;
        }

        @Override
        protected void onPostExecute(String rs) {
            super.onPostExecute(rs);
            // A null or empty URL means nothing is sent; the dialog is closed in both cases.
            if (!TextUtils.isEmpty(rs)) {
                sendComment(Msg.MediaType.Picture, rs);
            }
            pd.dismiss();
        }
    }

    private class SendVideoThread extends AsyncTask<String, String, String> {
        private Bitmap mBitmapVideo;
        private String fileNameVideo;
        private ProgressDialog pd;

        public SendVideoThread(Bitmap mBitmap, String path) {
            this.mBitmapVideo = mBitmap;
            this.fileNameVideo = path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ChatRoomActivityV2.this);
            pd.setMessage("loading");
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String videoURl = null;
            if (!TextUtils.isEmpty(fileNameVideo)) {
                // Uploads the file together with its thumbnail and returns the video URL; both
                // fields are cleared after the upload.
                videoURl = Amazone.uploadVideoToAmazon(ChatRoomActivityV2.this, User.getCurrentUser().getToken(), fileNameVideo, mBitmapVideo);
                mBitmapVideo = null;
                fileNameVideo = null;
            }
            return videoURl;
        }

        @Override
        protected void onPostExecute(String videoURl) {
            // A null or empty URL means nothing is sent; the dialog is closed in both cases.
            if (!TextUtils.isEmpty(videoURl)) {
                sendComment(Msg.MediaType.Video, videoURl);
            }
            pd.dismiss();
        }
    }

    /**
     * Runs without any dialog; only its result of 0 matters, which sets isLiked for the back
     * result.
     */
    private class IncreaseLikeThread extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... arg0) {
            return WebService.increaseLikeEvent(mEvent);
        }

        @Override
        protected void onPostExecute(Integer i) {
            if (i == 0) {
                isLiked = true;
            }
        }
    }

    private OnRoomListener onRoomListener = new OnRoomListener() {
        @Override
        public void onReceiveMsg(Msg msg) {

            // The callback may arrive off the main thread, so the list and count are updated
            // through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Messages without an XMPP user are skipped; otherwise the count is recomputed
                    // from the list size and the banner is hidden.
                    if (msg.getXmppUser() != null) {
                        Comment comment = new Comment(msg);
                        commentsBinding.lvComments.add(comment);
                        setCommentCount(commentsBinding.lvComments.getNumberItem());
                        showDisconnectChatRoom(false);
                    }
                }
            });
        }

        @Override
        public void onJoinRoom(String roomID, String userId) {
            DebugUtils.showErrorLog("ON LISTENER", "yes", ChatRoomActivityV2.class);
            // Join reports for other rooms, or before an event is present, are ignored.
            if (TextUtils.isEmpty(roomID) || mEvent == null) {
                return;
            }
            if (roomID.equals(mEvent.getId())) {
                if (!isGetHistory) {
                    DebugUtils.showErrorLog("ON LISTENER- GET HISTORYS", "yes", ChatRoomActivityV2.class);
                    isGetHistory = true;
                    XMPPHelper.getInstance().getHistory(roomID);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDisconnectChatRoom(false);
                        }
                    });

                }
                // Here the scorecard goes out at once on the UI thread, unlike the delayed send in
                // getXMPPMessage; isSendScoreCard keeps it to one send.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(shareScoreCardURL) && !isSendScoreCard) {
                            DebugUtils.showErrorLog("ON LISTENER- SHARE SCORECARD", "yes", ChatRoomActivityV2.class);
                            isSendScoreCard = true;
                            sendComment(Msg.MediaType.Escorecard, shareScoreCardURL);
                        }
                    }
                });
            }
        }
    };
}
