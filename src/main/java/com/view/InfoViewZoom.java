/*
 * Shows a zoomable picture of the current hole with its par, handicap index and the yardage of the
 * selected tee, and shows two distances reported by the zoom view in the right-hand labels.
 * setupViews builds the image options and inflates the layout. load fills the text fields at once,
 * shows a loading dialog and fetches the hole photo asynchronously through Universal Image Loader.
 * When the photo arrives it is resized to the view and handed to the ZoomableImageView together
 * with the view-to-bitmap scale ratios, and the distance callbacks are wired to the labels.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.view.LoadingDialogHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obritor.GameTotal;
import com.obritor.Hole;

import selretor.com.ludiino.R;

public class InfoViewZoom extends RelativeLayout {

    private Activity mContext;
    private int yard;
    private DisplayImageOptions displayImageOptions;
    LoadingDialogHelper loading;

    private ZoomableImageView imgZoom;
    private TextView textPar;
    private TextView textIndex;
    private TextView textYard;
    private TextView textRightTop;
    private TextView textRightBot;

    public InfoViewZoom(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        mContext = (Activity) ctxt;
        setupViews();

    }

    public InfoViewZoom(Context context) {
        super(context);
        mContext = (Activity) context;
        setupViews();
    }



    private void setupViews() {
        loading = new LoadingDialogHelper(mContext);
        // The same placeholder is used while loading, for an empty uri and on failure, and images
        // are cached both in memory and on disk.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_availablemap1)
                .showImageForEmptyUri(R.drawable.no_availablemap1)
                .showImageOnFail(R.drawable.no_availablemap1)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();


        //inflate
        LayoutInflater.from(mContext).inflate(R.layout.view_hole_info_zoom, this, true);

        imgZoom = (ZoomableImageView)
                findViewById(R.id.imgZoom);
        textPar = (TextView)
                findViewById(R.id.textPar);
        textRightTop = (TextView)
                findViewById(R.id.textRightTop);
        textRightBot = (TextView)
                findViewById(R.id.textRightBot);
        textIndex = (TextView)
                findViewById(R.id.textIndex);
        textYard = (TextView)
                findViewById(R.id.textYard);
    }


    public void load(final GameTotal game) {


        final Hole hole =game.getcurrentHOLE();
        textPar.setText(mContext.getResources().getString(R.string.par)+" "+hole.getPar());
        textIndex.setText(mContext.getResources().getString(R.string.hdcp_index)+" "+hole.getHdcp_index());
        if( hole.getArrayHoleTee() != null && hole.getArrayHoleTee().size() > 0){
            // Clamps the selected tee index to the last tee: with 3 tees and an index of 5 it
            // becomes 2. The clamped value is written back into game, so later readers see it too.
            if(game.currenTeeColor >= hole.getArrayHoleTee().size()){
                game.currenTeeColor = hole.getArrayHoleTee().size()-1;
            }
            yard = game.getcurrentHOLE().getArrayHoleTee().get(game.currenTeeColor).getYard();
            textYard.setText(mContext.getResources().getString(R.string.yard)+" "+yard);
            // When the hole has no tees, neither yard nor the zoom view's yard is updated, and
            // both keep their earlier values.
            imgZoom.yard = yard;
        }

        loading.showLoadingDialog(true);

        ImageLoader.getInstance().loadImage(game.getcurrentHOLE().getPhoto(), displayImageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                loading.hideDialog();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                loading.hideDialog();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                loading.hideDialog();

                int x = imgZoom.getWidth();
                int y = imgZoom.getHeight();
                int xBitmap = loadedImage.getWidth();
                int yBitmap = loadedImage.getHeight();

                float den = getResources().getDisplayMetrics().density;
                // Ratios of view size to bitmap size: a 1080-pixel-wide view over a 540-pixel-wide
                // bitmap gives a rate_x of 2.0. They are passed to setData so the zoom view
                // receives the scale between the original bitmap and the resized one.
                float rate_x = ((float) x) / xBitmap;
                float rate_y = ((float) y) / yBitmap;
                Log.d("TAG","x:"+x+" y:"+y);
                Log.d("TAG","xBitmap:"+xBitmap+" yBitmap:"+yBitmap);
                Log.d("TAG","density:"+den+" rate_x:"+rate_x+" rate_y"+rate_y);
                try {
                    // The bitmap is stretched to exactly the view's width and height, which can
                    // change its aspect ratio. A view that has not been laid out yet, with a width
                    // or height of 0, makes createScaledBitmap throw, and the catch below absorbs
                    // that.
                    Bitmap scaleBitmap = Bitmap.createScaledBitmap(loadedImage, x, y, true);
                    imgZoom.setImageBitmap(scaleBitmap);

                    if (!displayImageOptions.isCacheInMemory() && scaleBitmap != loadedImage) {
                        loadedImage.recycle();
                    }
                    imgZoom.setOnDistanceListener(new ZoomableImageView.OnDistanceListener() {
                        @Override
                        public void onTopDistance(double distance) {
                            textRightTop.setText("" + (int) distance);

                        }

                        @Override
                        public void onBotDistance(double distance) {
                            textRightBot.setText("" + (int) distance);
                        }
                    });
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Runs after the try even when scaling failed, so the zoom view always receives
                // game and the ratios.
                imgZoom.setData(game,rate_x,rate_y);


            }
        });

    }

}
