/*
 * Builds a full-size image viewer around an inflated layout that holds a zoomable GestureImageView
 * and a ProgressImageView. The caller creates it with the image URL, places getView() in its
 * hierarchy and calls loadAndShowImage to start a single load through ImageLoader. During the load
 * the progress view shows a percentage. On failure it becomes a tap-to-retry target. On success it
 * is swapped for the image, and the bitmap is written as a PNG into Config.CACHE_DIR on a new
 * thread. Drag and click settings are forwarded to the image view.
 */
package com.android.cheyooh.view.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.android.cheyooh.util.Config;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.ProgressImageView;
import com.android.cheyooh.view.scaleimageview.DragToBoundaryListener;
import com.android.cheyooh.view.scaleimageview.GestureImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 浏览大图用的控件逻辑类
 *
 */
public class BigImageBrowseViewLogic {
    
    private GestureImageView mImageView;
    private ProgressImageView mProgressImageView;
    private String mBigImageUrl;
    private View mView;
    /**
     * Set to true only once a load has been requested, which turns later loadAndShowImage calls
     * into no-ops. An empty URL leaves it false.
     */
    private boolean mIsLoaded = false;
    
    //用来保存大图的Runnable
    class SaveBitmap implements Runnable {
        
        Bitmap bitmap = null;
        public SaveBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
        
        @Override
        public void run() {
            File file = new File(Config.CACHE_DIR);
            // mkdir creates only the last directory level, so the parent of Config.CACHE_DIR must
            // already exist for the write below to succeed.
            if (!file.exists())
                file.mkdir();
            // The file is named by the decimal hashCode of the URL, so the same URL always maps to
            // the same file. Any older copy is deleted first.
            File bmFile = new File(Config.CACHE_DIR + File.separator + mBigImageUrl.hashCode());
            if(bmFile.exists())
                bmFile.delete();
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(bmFile));
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Flushing and closing happen in finally, so the stream is released even if
                // compress throws.
                if(bos != null){
                    try {
                        bos.flush();
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
    }

    public BigImageBrowseViewLogic(Context context, String bigImageUrl) {
        mBigImageUrl = bigImageUrl;
        init(context);
    }

    /**
     * 初始化控件布局
     */
    private void init(Context context) {
        // Inflated without a parent, so the view shows nothing until the caller adds getView()
        // somewhere.
        mView = LayoutInflater.from(context).inflate(R.layout.big_image_browse_layout, null);
        mImageView = (GestureImageView) mView.findViewById(R.id.big_image_browse_gestureimageview);
        mProgressImageView = (ProgressImageView) mView.findViewById(R.id.big_image_browse_progress_view);
    }

    /**
     * 获取这个控件自己
     */
    public View getView() {
        return mView;
    }

    /**
     * 给大图加一个点击响应
     */
    public void setGestureImageViewClickListener(View.OnClickListener listener) {
        mImageView.setOnClickListener(listener);
    }

    /**
     * 设置图片在XY方向拖拽的事件监听器
     * 
     * @see com.android.cheyooh.view.scaleimageview.DragToBoundaryListener
     */
    public void setDragToBoundaryListener(DragToBoundaryListener dragToBoundaryListener) {
        mImageView.setDragToBoundaryListener(dragToBoundaryListener);
    }

    /**
     * 检查X方向上，是否图片在放大后可以对此图片拖动，请再继续检查Y方向
     */
    public boolean isCanDragX() {
        return mImageView.isCanDragX();
    }

    /**
     * 检查Y方向上，是否图片在放大后可以对此图片拖动（检查了X方向之后再检查Y方向）
     */
    public boolean isCanDragY() {
        return mImageView.isCanDragY();
    }

    /**
     * 加载并显示图片的对外接口 调用这个接口之后，控件图片将显示图片 若没调用本接口，图片控件将不显示任何图片
     */
    public void loadAndShowImage() {
        if (!mIsLoaded)
            reloadImageView();
    }

    /**
     * 获取大图的URL
     */
    public String getBigImageUrl(){
        return mBigImageUrl;
    }

    /**
     * 开始加载图片
     */
    private void reloadImageView() {
        // A null or empty URL loads nothing, and the image view stays blank.
        if (!TextUtils.isEmpty(mBigImageUrl)) {
            ImageLoader.getInstance().displayImage(mBigImageUrl, mImageView, 
                    DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.default_image_rectangle_small), new ImageLoadingListener(), new ImageProgressListener());
            mIsLoaded = true;
        }
    }

    /**
     * 图片加载的进度监听器，显示图片加载进度
     */
    private class ImageProgressListener implements ImageLoadingProgressListener {

        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
            // Casting to float avoids integer division, which would give 0 until the end. For
            // example, 512 of 2048 bytes gives 0.25 * 100 = 25.
            int progress = (int) (((float) current / total) * 100);
            mProgressImageView.setProgress(progress);
        }

    }

    /**
     * 图片加载的监听器，加载完成后保存图片，失败时点击可重新加载
     */
    private class ImageLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            mProgressImageView.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            mProgressImageView.showError(true);
            // The click handler removes itself first, so each failure allows exactly one retry.
            // The retry issues the same displayImage request directly, with new listeners.
            mProgressImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mProgressImageView.setOnClickListener(null);
                    mProgressImageView.showError(false);
                    ImageLoader.getInstance().displayImage(mBigImageUrl, mImageView, 
                            DisplayImageOptionsFactory.newInstacne().createDisplayImageOptions(R.drawable.default_image_rectangle_small), new ImageLoadingListener(), new ImageProgressListener());
                }
            });
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Saving runs off the UI thread. A new thread is started for every completed load,
            // including loads after a retry.
            new Thread(new SaveBitmap(loadedImage)).start();
            mProgressImageView.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

    }
}
