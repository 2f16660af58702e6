/*
 * Offers take-photo, choose-photo, choose-video and cancel buttons, and each choice calls its own
 * listener, set through the three setters. The video button is wired from the start but appears
 * only after setVisibleViewVideo.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import selretor.com.ludiino.R;

/**
 * Lets the user take a photo, pick one from the gallery or, when shown, pick a video.
 */
public class ChooseImageDialog extends Dialog implements View.OnClickListener {
    private OnChooseTakePhoto onChooseTakePhoto;
    private OnChoosePhotoGallery onChoosePhotoGallery;
    private OnChooseVideoGallery onChooseVideoGallery;

    public interface OnChooseTakePhoto {
        void takePhoto();
    }

    public interface OnChoosePhotoGallery {
        void choosePhoto();
    }

    public interface OnChooseVideoGallery {
        void chooseVideo();
    }

    public ChooseImageDialog(Activity context, Activity activity) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_image);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_choose_photo).setOnClickListener(this);
        // Wired even while hidden, so showing it later needs no more setup.
        findViewById(R.id.btn_choose_video).setOnClickListener(this);
        findViewById(R.id.btnDialogCancel).setOnClickListener(this);
    }

    public void setOnChooseTakePhoto(OnChooseTakePhoto listener) {
        onChooseTakePhoto = listener;
    }

    public void setOnChoosePhotoGallery(OnChoosePhotoGallery listener) {
        onChoosePhotoGallery = listener;
    }

    public void setOnChooseVideoGallery(OnChooseVideoGallery listener) {
        onChooseVideoGallery = listener;
    }

    /** Shows the video row, hidden at first. */
    public void setVisibleViewVideo() {
        findViewById(R.id.btn_choose_video).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A button with its listener set calls that listener and leaves the dialog open, so the
        // caller must close it. Cancel, or a button whose listener is not set, dismisses. For
        // example, a tap on take photo before setOnChooseTakePhoto only closes the dialog.
        if (id == R.id.btn_take_photo && onChooseTakePhoto != null) {
            onChooseTakePhoto.takePhoto();
        } else if (id == R.id.btn_choose_photo && onChoosePhotoGallery != null) {
            onChoosePhotoGallery.choosePhoto();
        } else if (id == R.id.btn_choose_video && onChooseVideoGallery != null) {
            onChooseVideoGallery.chooseVideo();
        } else {
            dismiss();
        }
    }
}
