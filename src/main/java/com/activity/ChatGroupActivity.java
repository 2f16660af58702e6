/*
 * Runs a chat screen for one group conversation. The screen opens either from a serialized group
 * chat extra or from a profile extra; with a profile, a background task asks the web service to
 * create a chat with that one user id and takes over the group when the reply is parsed. Messages
 * cached in Realm for the group are loaded into the message list, and EventBus connection-state
 * events show or hide a disconnection banner and enable or disable the send button. Typed text and
 * the URLs of uploaded pictures and videos all go through sendComment, which appends a pending
 * message to the list. The title opens a profile in two-person chats and toggles a participant
 * list in larger ones, while the right button opens a menu to invite people, create a golf event,
 * or add the other person as a buddy.
 */
package com.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.ChatParticipantAdapter;
import com.common.GC24Constant;
import com.dialog.ChooseImageDialog;
import com.dialog.EventControlDialogV2;
import com.velmetia.UserActionNotifier;
import com.velmetia.XMPPConnectionStateEvent;
import com.google.gson.Gson;
import com.lib.Amazone;
import com.obritor.ChatMessageObject;
import com.obritor.GroupChatObject;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.utils.DebugUtils;
import com.utils.IOSystem;
import com.utils.SystemUtils;
import com.utils.UIUtils;
import com.utils.Ulti;
import com.view.ChatMessageListView;
import com.dalnelin.ChatParticipantViewHolder;
import com.welvelix.OnRoomListener;
import com.welvelix.XMPPCore;
import com.welvelix.XMPPHelper;
import com.welvelix.models.Msg;
import com.welvelix.utils.XMPPUtils;

import selretor.com.ludiino.R;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the title, left, right, send and pick-photo views, and as the
 * listener for taps on participant rows.
 */
public class ChatGroupActivity extends BasePickupImageActivity implements View.OnClickListener,
        ChatParticipantViewHolder.OnChatParticipantViewHolderListener {

    /**
     * Extra key for the serialized GroupChatObject, used both when the screen is opened and in the
     * result set by the left button.
     */
    public static final String INTENT_KEY_CHAT_GROUP = "chat_group";
    /**
     * Extra key for a User; when present it wins over the group extra and starts creation of a new
     * chat with that user.
     */
    public static final String INTENT_KEY_PROFILE = "profile";

    /**
     * Request code that lets onActivityResult tell the video chooser result apart from the invite
     * result.
     */
    public static final int REQUEST_CODE_PICK_VIDEO_FROM_FILE = 400;

    /**
     * True until the first authenticated call to connectToXMPPServer posts setupUI; it is cleared
     * inside that posted runnable, so later calls don't post again.
     */
    private boolean joinAtFirstTime = true;

    private ListPopupWindow popupWindow;
    /**
     * Map keys shared by the menu rows and the SimpleAdapter's from-array, which bind each row's
     * text and icon.
     */
    private static final String ICON = "icon";
    private static final String TITLE = "title";

    private View rlDisconnect;
    private TextView tvDisconnect;
    private Button leftButton;
    private Button rightButton;
    private TextView parentTitleTextView;
    private Button sendButton;
    private ImageView pickPhotoImageView;

    private ChatMessageListView chatMessageListView;

    /**
     * Current chat; null until the intent extra is read or CreateGroupChat finishes, so most
     * handlers check it before use.
     */
    private GroupChatObject groupChatObject;
    private ChooseImageDialog mPopupChooseImage;
    private EditText edtContent;
    private RecyclerView participantRecyclerView;
    private ChatParticipantAdapter chatParticipantAdapter;

    /**
     * Ensures history is requested at most once per activity instance; getXMPPMessage and
     * onJoinRoom both check and set it.
     */
    private boolean isGetHistory;
    private User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group);
        chatMessageListView = (ChatMessageListView) findViewById(R.id.lvChatMessages);
        parentTitleTextView = (TextView) findViewById(R.id.parentTitleTextView);
        pickPhotoImageView = (ImageView) findViewById(R.id.ivPickPhoto);
        sendButton = (Button) findViewById(R.id.btSend);
        leftButton = (Button) findViewById(R.id.leftButton);
        rightButton = (Button) findViewById(R.id.rightButton);
        edtContent = (EditText) findViewById(R.id.edtContent);
        tvDisconnect = (TextView) findViewById(R.id.tvDisconnect);
        rlDisconnect = findViewById(R.id.rlDisconnect);
        // The message-count badge in the shared layout is never used on this screen.
        findViewById(R.id.tvChatMessageCount).setVisibility(View.GONE);

        // Only the left button and the title get listeners here; right, pick-photo and send are
        // wired in setupUI once a group is known, so they do nothing before then.
        leftButton.setOnClickListener(this);
        parentTitleTextView.setOnClickListener(this);
        participantRecyclerView = (RecyclerView) findViewById(R.id.participantRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        participantRecyclerView.setLayoutManager(linearLayoutManager);
        // Any exception while reading extras, for example a user id that Long.parseLong rejects,
        // is swallowed; groupChatObject stays null and the screen has no group.
        try {
            if (getIntent().hasExtra(INTENT_KEY_PROFILE)) {
                user = (User) getIntent().getSerializableExtra(INTENT_KEY_PROFILE);
                parentTitleTextView.setText(user.getDisplayName());
                // The nested literal {{id}} passes one long[] as the varargs argument, so
                // doInBackground finds the id array at longs[0].
                new CreateGroupChat().execute(new long[][]{{Long.parseLong(user.getId())}});
            } else {
                groupChatObject = (GroupChatObject) getIntent().getSerializableExtra(INTENT_KEY_CHAT_GROUP);
            }
        } catch (Exception e) {
        }

        // Only true on the group-extra path; on the profile path the group arrives later in
        // CreateGroupChat.onPostExecute.
        if (groupChatObject != null) {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // Cached messages whose groupID matches are read inside a transaction. They are placed
            // in a new ArrayList before the commit, so the view receives a plain list instead of
            // the RealmResults.
            RealmResults<ChatMessageObject> result = realm.where(ChatMessageObject.class)
                    .equalTo("groupID", groupChatObject.getGroupId()).findAll();
            List<ChatMessageObject> commentList = new ArrayList<>(realm.copyFromRealm(result));
            realm.commitTransaction();
            realm.close();
            chatMessageListView.load(groupChatObject, commentList);
            setupUI();
        }
        // Registered after the initial load; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        XMPPHelper.getInstance().addRoomListener(onRoomListener);
        connectToXMPPServer();
        if (groupChatObject != null) {
            getXMPPMessage();
        }

        // The banner starts hidden and send starts enabled; onMessageEvent changes both later.
        showDisconnectChatRoom(false);
    }

    /**
     * Sets the title and wires the remaining listeners. It runs again after the group is replaced
     * so the title matches the new membership. With more than two invited people the title gets a
     * ▼ marker, matching the onClick branch that toggles the participant list; with two or fewer
     * the title opens a profile instead.
     */
    private void setupUI() {
        if (groupChatObject != null) {
            if (groupChatObject.getInvitedPeople().size() > 2) {
                parentTitleTextView.setText(groupChatObject.getGroupName() + " " + "\u25BC");
            } else {
                parentTitleTextView.setText(groupChatObject.getGroupName());
            }
            rightButton.setOnClickListener(this);
            pickPhotoImageView.setOnClickListener(this);
            sendButton.setOnClickListener(this);
        }
    }

    /**
     * When the current group's room is joined, hides the banner and requests history once. It
     * needs a non-null groupChatObject.
     */
    private void getXMPPMessage() {
        if (XMPPHelper.getInstance().isRoomJoined(groupChatObject.getGroupId())) {
            showDisconnectChatRoom(false);
            if (!isGetHistory) {
                isGetHistory = true;
                XMPPHelper.getInstance().getHistory(groupChatObject.getGroupId());
            }
        } else {
            if (joinAtFirstTime) {
            } else {
            }
        }
    }

    /**
     * true shows the banner, disables send and greys its text; false reverses all three. The
     * button's enabled state and the banner always change together.
     */
    private void showDisconnectChatRoom(boolean isDisconnect) {
        if (isDisconnect) {
            rlDisconnect.setVisibility(View.VISIBLE);
            sendButton.setEnabled(false);
            sendButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.normal_gray));
        } else {
            rlDisconnect.setVisibility(View.GONE);
            sendButton.setEnabled(true);
            sendButton.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        }
    }

    /**
     * Runs on the main thread because it touches views. CLOSE, RECONNECTING and CLOSE_ON_ERROR
     * show the lost-connection banner, CONNECTED, RECONNECT_SUCCESS and AUTHENTICATED hide it, and
     * any other state leaves it as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(XMPPConnectionStateEvent event) {
        switch (event.getState()) {
            case CLOSE:
            case RECONNECTING:
            case CLOSE_ON_ERROR:
                tvDisconnect.setText(getString(R.string.lost_connection));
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

    /**
     * When authenticated, joins the group's room if it is not joined yet. On the first such call
     * it also posts setupUI 100 ms later on the main looper and clears joinAtFirstTime there. When
     * not authenticated, logs in with the stored XMPP credentials, and only if a stored user id
     * exists.
     */
    private void connectToXMPPServer() {
        if (XMPPCore.getInstance().isAuthenticated()) {
            if (groupChatObject != null && !XMPPHelper.getInstance().isRoomJoined(groupChatObject.getGroupId()))
                XMPPHelper.getInstance().joinRoom(groupChatObject.getGroupId());

            if (joinAtFirstTime) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        joinAtFirstTime = false;
                        setupUI();
                    }
                }, 100);
            }
        } else {
            if (!TextUtils.isEmpty(IOSystem.getUserIdXMPP(this))) {
                XMPPHelper.getInstance().login(IOSystem.getUserIdXMPP(this), IOSystem.getUserPassXMPP(this));
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        XMPPHelper.getInstance().removeRoomListener(onRoomListener);
        if (groupChatObject != null) {
            XMPPHelper.getInstance().leaveRoom(groupChatObject.getGroupId());
        }
        // Both fields are set only in onJoinRoom, so the null check covers screens that never
        // joined. Removing the callback keeps the delayed history runnable from firing after
        // destruction.
        if (getHistoryHandler != null && getHistoryRunnable != null) {
            getHistoryHandler.removeCallbacks(getHistoryRunnable);
        }
    }

    /**
     * Rows are added in a fixed order, and onItemClick relies on it: position 0 is invite, 1 is
     * new event, 2 is add buddy.
     */
    private void showListMenu(View anchor) {
        List<HashMap<String, Object>> aData = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> song1 = new HashMap<String, Object>();
        song1.put(TITLE, getString(R.string.add_people_to_chat));
        song1.put(ICON, R.drawable.icn_add_user);
        aData.add(song1);

        HashMap<String, Object> song2 = new HashMap<String, Object>();
        song2.put(TITLE, getString(R.string.create_golf_event));
        song2.put(ICON, R.drawable.icn_add_new_golf_event);
        aData.add(song2);

        // The add-buddy row exists only in a one-to-one chat whose other user is not yet a friend,
        // so position 2 is reachable only then.
        if (isChatOneToOne()) {
            User user = groupChatObject.getFirstInvitedPeople();
            if (user != null && !user.isYourFriend()) {
                HashMap<String, Object> song3 = new HashMap<String, Object>();
                song3.put(TITLE, getString(R.string.add_to_my_buddies));
                song3.put(ICON, R.drawable.icn_add_chat_friend);
                aData.add(song3);
            }
        }

        // A new popup is built on every tap; the field keeps the latest one so the click handler
        // can dismiss it.
        popupWindow = new ListPopupWindow(this);

        ListAdapter adapter = new SimpleAdapter(this, aData, R.layout.item_menu_option,
                new String[]{TITLE, ICON}, new int[]{
                R.id.menu_option_text_view, R.id.menu_option_icon_image_view});
        popupWindow.setAnchorView(anchor);
        popupWindow.setAdapter(adapter);
        // The popup width is a fixed 400 pixels, not derived from the anchor.
        popupWindow.setWidth(400);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Intent inviteIntent = new Intent(ChatGroupActivity.this, InvitePlayerActivityV2.class);
                        Bundle bundle = new Bundle();
                        // The current group is passed under the key that onActivityResult reads
                        // back for INVITE_PLAYER_CODE.
                        bundle.putSerializable("GROUP_CHAT_KEY_EXTRA", groupChatObject);
                        inviteIntent.putExtras(bundle);
                        startActivityForResult(inviteIntent, EventControlDialogV2.INVITE_PLAYER_CODE);
                        break;

                    case 1:
                        String[] emailList = new String[1];
                        Intent newEventIntent = new Intent(ChatGroupActivity.this, NewEventActivityV2.class);
                        newEventIntent.putExtra("emailList", emailList);
                        startActivityForResult(newEventIntent, 0);
                        break;

                    case 2:
                        // The user is read from the group again at click time, not captured when
                        // the menu was built.
                        if (isChatOneToOne()) {
                            User user = groupChatObject.getFirstInvitedPeople();
                            if (user != null) {
                                new AddFriendThread().execute(user);
                            }
                        }
                        break;

                    default:
                        break;
                }
                // Every row, including unknown positions, closes the popup.
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    /**
     * True only with exactly two invited people and a non-null first one. For example, three
     * invited people give false, and the title then shows ▼.
     */
    private boolean isChatOneToOne() {
        if (groupChatObject != null && groupChatObject.getInvitedPeople().size() == 2
                && groupChatObject.getFirstInvitedPeople() != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.parentTitleTextView:
                if (groupChatObject != null) {
                    // The cut-off of two or fewer matches setupUI's title without ▼. The first
                    // invited person's profile opens with request code 300 and USER_VIEWED_INEX
                    // set to 1.
                    if (groupChatObject.getInvitedPeople().size() <= 2) {
                        User user = groupChatObject.getFirstInvitedPeople();
                        if (user != null) {
                            Intent intent = new Intent(this, ProfilePlayerActivity.class);
                            intent.putExtra("user", user);
                            intent.putExtra("USER_VIEWED_INEX", 1);
                            startActivityForResult(intent, 300);
                        }
                    } else {
                        // Toggles the participant list. The adapter is rebuilt each time the list
                        // is shown, so it reflects invites made since it was last opened.
                        if (participantRecyclerView.getVisibility() == View.GONE) {
                            chatParticipantAdapter = new ChatParticipantAdapter(groupChatObject.getInvitedPeople(), this);
                            participantRecyclerView.setAdapter(chatParticipantAdapter);
                            participantRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            participantRecyclerView.setVisibility(View.GONE);
                        }
                    }
                }
                break;

            case R.id.rightButton:
                showListMenu(view);
                break;

            case R.id.leftButton:
                Intent returnIntent = new Intent();
                // The result carries the current group, including any update from an invite,
                // before back navigation closes the screen.
                returnIntent.putExtra(INTENT_KEY_CHAT_GROUP, groupChatObject);
                setResult(RESULT_OK, returnIntent);
                onBackPressed();
                break;
            case R.id.ivPickPhoto:
                // The helper is initialised and a new dialog is built on every tap, before it is
                // shown.
                initPhotoVideoHelper();
                setupDialogChooseImage();
                mPopupChooseImage.show();
                break;
            case R.id.btSend:
                String msg = edtContent.getText().toString();
                // Whitespace-only input is ignored: "   " trims to empty, so nothing is appended
                // and the field keeps its text.
                if (!TextUtils.isEmpty(msg.trim())) {
                    sendComment(Msg.MediaType.Text, msg);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Created in onJoinRoom and cancelled in onDestroy.
     */
    private Handler getHistoryHandler;
    private Runnable getHistoryRunnable;

    @Override
    public void handlePickupImage(Bitmap bitmap) {
        // The picked bitmap is copied as a mutable bitmap with the same config before upload; the
        // copy may be null, hence the check.
        Bitmap photoData = bitmap.copy(bitmap.getConfig(), true);

        if (photoData != null) {
            new SendImageThread(photoData).execute();
        }
    }

    /**
     * Delay for the next staggered seen receipt. It starts at 100; three qualifying messages
     * arriving together are scheduled at 100, 200 and 300 ms, leaving it at 400. Each runnable
     * subtracts 100 when it runs, so after all three it is back to 100.
     */
    private long sendMessageStatusDelay = 100;

    /**
     * Room callbacks. onReceiveMsg switches to the UI thread with runOnUiThread before touching
     * views.
     */
    private OnRoomListener onRoomListener = new OnRoomListener() {
        @Override
        public void onReceiveMsg(final Msg msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Messages without a sender are dropped. Any message with a sender also hides
                    // a visible banner, since one arrived.
                    if (msg.getXmppUser() != null) {
                        if (rlDisconnect != null && rlDisconnect.getVisibility() == View.VISIBLE) {
                            showDisconnectChatRoom(false);
                        }
                        // Delivered messages from other users are marked as seen, staggered 100 ms apart
                        if (msg.getBody() != null && msg.getDeliveryStatus() != Msg.DeliveryStatus.FAILED && msg.getDeliveryStamp() > 0
                                && (msg.getDeliveryStatus() == Msg.DeliveryStatus.SENT ||
                                msg.getDeliveryStatus() == Msg.DeliveryStatus.DELIVERED) && msg.getXmppUser().getUserId() != null
                                && msg.getDeliveryStamp() != -1L
                                && !User.getCurrentUser().getId().equals(msg.getXmppUser().getUserId())) {

                            new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendCommentStatus(msg);
                                    ChatMessageObject chatMessageObject = new ChatMessageObject(msg);
                                    chatMessageListView.add(chatMessageObject);
                                    sendMessageStatusDelay = sendMessageStatusDelay - 100;
                                }
                            }, sendMessageStatusDelay);
                            sendMessageStatusDelay = sendMessageStatusDelay + 100;
                        } else {
                            ChatMessageObject chatMessageObject = new ChatMessageObject(msg);
                            chatMessageListView.add(chatMessageObject);
                        }
                    }
                }
            });
        }

        @Override
        public void onJoinRoom(String roomId, String userOwnerRoom) {
            if (!TextUtils.isEmpty(roomId) && groupChatObject != null && roomId.equals(groupChatObject.getGroupId())) {
                if (!isGetHistory) {
                    isGetHistory = true;
                    getHistoryHandler = new Handler(Looper.getMainLooper());
                    getHistoryRunnable = new Runnable() {
                        @Override
                        public void run() {
                            XMPPHelper.getInstance().getHistory(groupChatObject.getGroupId());
                        }
                    };
                    getHistoryHandler.postDelayed(getHistoryRunnable, 100);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDisconnectChatRoom(false);
                        }
                    });
                }
            }
        }
    };

    /**
     * Returns early unless a group exists, the activity is not finishing, and the group id equals
     * XMPPCore's current room name. A message typed while another room is current is therefore
     * dropped, and the input keeps its text because the early return comes before the field is
     * cleared.
     */
    public void sendComment(Msg.MediaType mediaType, String body) {
        if (groupChatObject == null || isFinishing() || !(groupChatObject.getGroupId().equals(XMPPCore.getInstance().getRoomName()))) {
            return;
        }

        DebugUtils.showErrorLog("sendMessage", body, ChatGroupActivity.class);
        User currentUser = User.getCurrentUser();
        Msg msg = XMPPUtils.buildMsg(currentUser.getDisplayName(), currentUser.getAvatar(), currentUser.getId(), groupChatObject.getGroupId(), mediaType,
                body);
        // The stamp is in whole seconds: 12,345 ms gives 12.
        msg.setDeliveryStamp((System.currentTimeMillis()) / 1000);
        edtContent.setText("");
        // The message enters the list as SENDING and is appended locally right away.
        msg.setDeliveryStatusKey(Msg.DeliveryStatus.SENDING);
        ChatMessageObject chatMessageObject = new ChatMessageObject(msg);
        chatMessageListView.add(chatMessageObject);
        XMPPHelper.getInstance().sendMsg(msg);
    }

    /**
     * Uses the same room check as sendComment. It builds a SEEN receipt that reuses the received
     * message's id and media type, has a null body, and carries a stamp in seconds, and sends it.
     */
    public void sendCommentStatus(Msg msgRecive) {
        if (groupChatObject == null || isFinishing()
                || !(groupChatObject.getGroupId().equals(XMPPCore.getInstance().getRoomName()))) {
            return;
        }

        User currentUser = User.getCurrentUser();

        Msg msg = XMPPUtils.buildMsg(currentUser.getDisplayName(), currentUser.getAvatar(), currentUser.getId(), groupChatObject.getGroupId(),
                msgRecive.getMediaType(), null);
        msg.setMessageId(msgRecive.getMessageId());
        msg.setDeliveryStatusKey(Msg.DeliveryStatus.SEEN);
        msg.setDeliveryStamp((System.currentTimeMillis()) / 1000);
        msg.setBody(null);
        XMPPHelper.getInstance().sendMsg(msg);
    }

    /**
     * Builds a new choose dialog with camera, gallery and video options. The photo options hide
     * the dialog and keyboard, then call the inherited takeImageFromCamera or
     * takeImageFromGallery.
     */
    public void setupDialogChooseImage() {
        mPopupChooseImage = new ChooseImageDialog(this, this);
        mPopupChooseImage.setOnChooseTakePhoto(new ChooseImageDialog.OnChooseTakePhoto() {

            @Override
            public void takePhoto() {
                mPopupChooseImage.hide();
                SystemUtils.hideKeyboard(ChatGroupActivity.this);
                takeImageFromCamera();
            }
        });

        mPopupChooseImage.setOnChoosePhotoGallery(new ChooseImageDialog.OnChoosePhotoGallery() {
            @Override
            public void choosePhoto() {
                SystemUtils.hideKeyboard(ChatGroupActivity.this);
                mPopupChooseImage.hide();
                takeImageFromGallery();
            }
        });

        mPopupChooseImage.setOnChooseVideoGallery(new ChooseImageDialog.OnChooseVideoGallery() {

            @Override
            public void chooseVideo() {
                SystemUtils.hideKeyboard(ChatGroupActivity.this);
                mPopupChooseImage.hide();
                String[] permissions = GC24Constant.PERMISSION_STORAGE;
                // Choosing a video needs the storage permissions. If they are missing, they are
                // requested with code 111 and no chooser opens on this tap.
                if (Ulti.isPermissionListGranted(ChatGroupActivity.this, permissions)) {
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);

                    startActivityForResult(Intent.createChooser(intent, "Select Video"), REQUEST_CODE_PICK_VIDEO_FROM_FILE);
                } else {
                    Ulti.addPermissions(ChatGroupActivity.this, permissions, 111);
                }
            }
        });

        // Shows the video option, which is not visible in the dialog by default.
        mPopupChooseImage.setVisibleViewVideo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (requestCode == REQUEST_CODE_PICK_VIDEO_FROM_FILE) {
            if (resultCode == RESULT_OK && resultIntent != null) {
                Uri mImageCaptureUri = resultIntent.getData();
                String realPath = Ulti.getPath(this, mImageCaptureUri);
                if (TextUtils.isEmpty(realPath)) {
                    Toast.makeText(this, R.string.invalid_video_file, Toast.LENGTH_LONG).show();
                } else {
                    // The regex removes everything up to the last dot: "/a/clip.final.mov" becomes
                    // "MOV". A path with no dot stays whole, for example "/a/clip" becomes
                    // "/A/CLIP", which matches neither format.
                    String ext = realPath.replaceAll("^.*\\.", "").toUpperCase();
                    // Any extension other than MP4 or MOV is ignored without a message.
                    if (ext.equals("MP4") || ext.equals("MOV")) {
                        Bitmap photo = ThumbnailUtils.createVideoThumbnail(realPath, MediaStore.Images.Thumbnails.MINI_KIND);
                        if (photo == null) {
                            Toast.makeText(this, R.string.unssupport_video_file, Toast.LENGTH_LONG).show();
                        } else {
                            Matrix matrix = new Matrix();
                            // If the file reports a rotation, the thumbnail is redrawn through a
                            // rotated matrix at its full size before upload.
                            float rotation = Ulti.getRotationForImage(realPath);
                            if (rotation != 0f) {
                                matrix.preRotate(rotation);
                                photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                            }
                            updateVideo(photo, realPath);
                        }
                    }
                }
            }
        } else if (requestCode == EventControlDialogV2.INVITE_PLAYER_CODE) {
            if (resultCode == RESULT_OK) {
                GroupChatObject updatedGroupChatObject = (GroupChatObject) resultIntent.getSerializableExtra("GROUP_CHAT_KEY_EXTRA");
                if (updatedGroupChatObject != null) {
                    // The returned group replaces the current one and the list reloads for it.
                    // setupUI is posted 100 ms later to refresh the title marker and listeners.
                    groupChatObject = updatedGroupChatObject;
                    chatMessageListView.load(groupChatObject);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setupUI();
                        }
                    }, 100);
                }
            }
        }
    }

    private void updateVideo(Bitmap bit, String videoFile) {
        if (!TextUtils.isEmpty(videoFile)) {
            // A mutable copy of the thumbnail goes to the upload task; an empty path starts
            // nothing.
            new SendVideoThread(bit.copy(bit.getConfig(), true), videoFile).execute();
        }
    }

    @Override
    public void onClickParticipantView(View view, int position) {
        // Passes the row position as USER_VIEWED_INEX, while the title path always passes 1.
        User user = chatParticipantAdapter.getParticipant(position);
        if (user != null) {
            Intent intent = new Intent(this, ProfilePlayerActivity.class);
            intent.putExtra("user", user);
            intent.putExtra("USER_VIEWED_INEX", position);
            startActivityForResult(intent, 300);
        }
    }

    /**
     * Shows a progress dialog, uploads the bitmap in the background through Amazone.getS3Detail,
     * and returns the URL. A non-empty URL becomes a Picture message unless the activity is
     * finishing, and the dialog is dismissed either way.
     */
    private class SendImageThread extends AsyncTask<String, String, String> {

        private ProgressDialog pd;
        private Bitmap mBitmap;

        public SendImageThread(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ChatGroupActivity.this);
            pd.setMessage("loading");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String photoURl = null;
            if (mBitmap != null) {
                photoURl = Amazone.getS3Detail(ChatGroupActivity.this, User.getCurrentUser().getToken(),
                        mBitmap, "");
                // The bitmap reference is dropped once the upload call returns.
                mBitmap = null;
            }
            return photoURl;
        }

        @Override
        protected void onPostExecute(String rs) {
            super.onPostExecute(rs);
            if (!TextUtils.isEmpty(rs)) {
                if (!isFinishing()) {
                    sendComment(Msg.MediaType.Picture, rs);
                }
            }
            pd.dismiss();
        }
    }

    /**
     * Works like SendImageThread but uploads the video file together with its thumbnail, and a
     * non-empty URL becomes a Video message.
     */
    private class SendVideoThread extends AsyncTask<String, String, String> {

        private ProgressDialog pd;
        private Bitmap mBitmapVideo;
        private String fileNameVideo;

        public SendVideoThread(Bitmap bitmap, String fileName) {
            mBitmapVideo = bitmap;
            fileNameVideo = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ChatGroupActivity.this);
            pd.setMessage("loading");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String videoURl = null;
            if (!TextUtils.isEmpty(fileNameVideo)) {
                videoURl = Amazone.uploadVideoToAmazon(ChatGroupActivity.this, User.getCurrentUser().getToken(),
                        fileNameVideo, mBitmapVideo);
                mBitmapVideo = null;
                fileNameVideo = null;
            }
            return videoURl;
        }

        @Override
        protected void onPostExecute(String videoURl) {
            if (!TextUtils.isEmpty(videoURl)) {
                if (!isFinishing()) {
                    sendComment(Msg.MediaType.Video, videoURl);
                }
            }
            pd.dismiss();
        }
    }

    private class CreateGroupChat extends AsyncTask<long[], long[], GroupChatObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected GroupChatObject doInBackground(long[]... longs) {
            GroupChatObject groupChatObject = null;
            // longs[0] is the one-id array built in onCreate.
            JSONObject jsonObject = WebService.createGroupChat(longs[0]);
            if (jsonObject != null) {
                Gson gson = new Gson();
                try {
                    // The group is parsed from the reply's "detail" object. A missing key throws
                    // JSONException, which leaves the result null, so the screen stays without a
                    // group.
                    groupChatObject = gson.fromJson(
                            jsonObject.getJSONObject("detail").toString(), GroupChatObject.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return groupChatObject;
        }

        @Override
        protected void onPostExecute(GroupChatObject groupChatObject) {
            if (groupChatObject != null) {
                if (!isFinishing()) {
                    // The parameter shadows the outer field, so the field is assigned through the
                    // qualified name. The one-argument load is used here, while onCreate also
                    // passes Realm-cached messages.
                    ChatGroupActivity.this.groupChatObject = groupChatObject;
                    ChatGroupActivity.this.chatMessageListView.load(ChatGroupActivity.this.groupChatObject);
                    ChatGroupActivity.this.setupUI();
                    connectToXMPPServer();
                }
            }
        }

    }

    private class AddFriendThread extends AsyncTask<User, User, Boolean> {

        ProgressDialog progressBarStatus;
        User user;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBarStatus = new ProgressDialog(ChatGroupActivity.this);
            progressBarStatus.show();
        }

        @Override
        protected Boolean doInBackground(User... params) {
            // The user is kept in a field so onPostExecute can mark it.
            user = params[0];

            List<String> listUser = new ArrayList<>();
            listUser.add(user.getId());
            // The web service receives a one-element list holding the user's id.
            boolean isAddSuccessed = WebService.addFriendV2(listUser);
            return isAddSuccessed;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed only if it is still showing.
            if (progressBarStatus.isShowing()) {
                progressBarStatus.dismiss();
            }
            // On success the user is flagged as a friend and an ADD_BUDDIE notification with a
            // null payload is posted for other subscribers; on failure a toast is shown.
            if (result) {
                user.setYourFriend(true);
                EventBus.getDefault().post(new UserActionNotifier(UserActionNotifier.UserAction.ADD_BUDDIE, null));
            } else {
                UIUtils.showToast(ChatGroupActivity.this, getString(R.string.error_add_friend));
            }
        }
    }
}
