/*
 * Builds a page that shows one full-size image from a URL. The constructor inflates the layout,
 * and the image is requested only when loadAndShowImage is called. Loading goes through the shared
 * Universal Image Loader instance. Its listener swaps a progress view for the gesture image view,
 * offers a tap-to-retry on failure, and on success writes the bitmap as a PNG into the cache
 * directory on a new thread. Drag queries and the drag listener pass straight through to the
 * GestureImageView.
 */
package com.android.cheyooh.activity.usedcar;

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

public class BigImageBrowseViewLogic {
	private View mView;
	private GestureImageView mImageView;
	private ProgressImageView mProgressImageView;
	/**
	 * Set once a load has been requested, not when it succeeds, so loadAndShowImage starts at most
	 * one load. After a failure, the error view's click is the only way to retry.
	 */
	private boolean mIsLoaded = false;
	private String mBigImageUrl;
	
	public BigImageBrowseViewLogic(Context context, String url) {
		mBigImageUrl = url;
		init(context);
	}
	
	private void init(Context context) {
		// Inflated without a parent, so the root's layout params are not applied until the caller
		// attaches the view.
		mView = LayoutInflater.from(context).inflate(R.layout.big_image_browse_layout, null);
		mImageView = (GestureImageView) mView.findViewById(R.id.big_image_browse_gestureimageview);
		mProgressImageView = (ProgressImageView) mView.findViewById(R.id.big_image_browse_progress_view);					
	}
	
	public View getView() {
		return mView;
	}
	
	public void setGestureImageViewClickListener(View.OnClickListener listener) {
		mImageView.setOnClickListener(listener);
	}
	
	public void setDragToBoundaryListener(DragToBoundaryListener listener) {
		mImageView.setDragToBoundaryListener(listener);
	}
	
	/**
	 * Tells whether the zoomed image can still move horizontally, as reported by the gesture view.
	 */
	public boolean isCanDragX() {
		return mImageView.isCanDragX();
	}
	
	public boolean isCanDragY() {
		return mImageView.isCanDragY();
	}
	
	public void loadAndShowImage() {
		// After the first request, later calls do nothing.
		if (!mIsLoaded) {
			reloadImageView();
		}
	}
	
	public String getBigImageUrl() {
		return mBigImageUrl;
	}

	/**
	 * 重新加载大图
	 */
	private void reloadImageView() {
		// With a null or empty URL nothing is requested and mIsLoaded stays false.
		if (!TextUtils.isEmpty(mBigImageUrl)) {
			ImageLoader.getInstance().displayImage(mBigImageUrl, mImageView,
					DisplayImageOptionsFactory.newInstacne()
							.createDisplayImageOptions(R.drawable.default_image_rectangle_small),
					new ImageLoadingListener(), new ImageProgressListener());
			mIsLoaded = true;
		}
	}
	
	private class ImageProgressListener implements ImageLoadingProgressListener {
		@Override
		public void onProgressUpdate(String imageUri, View view, int current, int total) {
			// Float division turns bytes read into a percentage: 30000 of 120000 gives 0.25 * 100
			// = 25, where integer division would stay at 0 until the load completes.
			int progress = (int) ((float) current / (float) total * 100);
			mProgressImageView.setProgress(progress);
		}
	}
	
	private class ImageLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			// While loading, the progress view replaces the image view.
			mProgressImageView.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.GONE);
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			mProgressImageView.showError(true);
			// A tap on the error view starts a new attempt.
			mProgressImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The click listener removes itself so repeated taps cannot start parallel
					// loads. It is set again only if this retry also fails.
					mProgressImageView.setOnClickListener(null);
					mProgressImageView.showError(false);
					// Retries directly rather than through reloadImageView, since mIsLoaded is
					// already true and would block it.
					ImageLoader.getInstance().displayImage(mBigImageUrl, mImageView,
							DisplayImageOptionsFactory.newInstacne()
									.createDisplayImageOptions(R.drawable.default_image_rectangle_small),
							new ImageLoadingListener(), new ImageProgressListener());
				}
			});
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			// The file write runs on its own thread so the image shows without waiting for it.
			new Thread(new SaveBitmap(bitmap)).start();
			mProgressImageView.setVisibility(View.GONE);
			mImageView.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	}
	
	class SaveBitmap implements Runnable{
		Bitmap bitmap = null;
		public SaveBitmap(Bitmap bp){
			bitmap = bp;
		}
		
		@Override
		public void run() {
			BufferedOutputStream bos = null;
			try{
				// mkdir creates only the last directory level, so the parent path must already
				// exist.
				File file = new File(Config.CACHE_DIR);
				if(!file.exists()){
					file.mkdir();
				}
				
				// The file is named by the URL's hashCode, so the same URL always maps to the same
				// file and each save replaces the last one.
				File bmFile = new File(Config.CACHE_DIR + File.separator + mBigImageUrl.hashCode());
				if(bmFile.exists()){
					bmFile.delete();
				}
				
				bos = new BufferedOutputStream(new FileOutputStream(bmFile));
				// PNG is lossless, so the quality value of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally{
				try {
					if(bos != null){
						bos.flush();
						bos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}
		}
	}
}
