/*
 * Sets up process-wide services when the application process starts. onCreate stores the
 * application context in a static field for getContext, loads config, initializes the sharing SDK,
 * installs a default uncaught-exception handler, creates the app directories and configures the
 * global ImageLoader with a size-capped disk cache. onLowMemory and onTerminate later drop the
 * loader's in-memory image cache. syncLicenseData starts background license syncing on demand, and
 * getContext returns null until onCreate has run.
 */
package com.android.cheyooh;

import android.app.Application;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.amap.api.location.AMapLocation;
import com.android.cheyooh.Models.ToolBoxModel;
import com.android.cheyooh.network.engine.license.SyncLicenseData;
import com.android.cheyooh.util.Config;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CheyoohApp extends Application {
	String TAG = "CheyooApp";
	private static Context context;
	public static AMapLocation currentPosition;
	private List<ToolBoxModel> mAdModels;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the other setup calls so that getContext already returns the application
		// context while they run.
		context = getApplicationContext();
		Config.getCheyooh(this);
		ShareSDK.initSDK(this);
		// Installed before the directory and image-loader setup, so an uncaught exception from
		// those later steps reaches the custom handler.
		initExceptionHandler();
		initAppDir();
		initImageLoader(getApplicationContext());
	}
	
	public static Context getContext() {
		return context;
	}

	/** 工具箱中的广告工具; 没有取到时为 null */
	public List<ToolBoxModel> getAdModels() {
		return mAdModels;
	}

	/**
	 * 初始化文件夹 
	 */
	private void initAppDir() {
		// Failures here are only printed and onCreate carries on; mkdirs also creates missing
		// parent directories, and its boolean result is ignored.
		try {
			File cheyoohRootDir = new File(Config.ROOT_DIR);
			if (!cheyoohRootDir.exists())
				cheyoohRootDir.mkdirs();

			File apkDownLoad = new File(Config.APK_DOWNLOAD_DIR);
			if (!apkDownLoad.exists())
				apkDownLoad.mkdirs();
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Android calls onTerminate only in emulated process environments, so the onLowMemory path
		// is the one that normally clears the cache on devices.
		ImageLoader.getInstance().clearMemoryCache();
		LogUtil.w(TAG, "app onTerminate");
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only decoded bitmaps held in memory are released; the disk cache is kept, so images
		// reload from disk rather than the network.
		ImageLoader.getInstance().clearMemoryCache();
		LogUtil.w(TAG, "app onLowMemory");
	}
	
	//全部更新数据
		public void syncLicenseData() {
			// Each call creates and starts a new SyncLicenseData; nothing here prevents two from
			// running at the same time.
			SyncLicenseData thread = new SyncLicenseData(this);
			thread.start();
		}

	private void initExceptionHandler() {
		// setDebuggable returns the handler itself, which then becomes the default for every
		// thread in the process that has no handler of its own.
		CustomThreadExceptionHandler crashHandler = new CustomThreadExceptionHandler(this).setDebuggable(true);
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}
	/**
	 * 初始化 ImageLoader 
	 */
	public static void initImageLoader(Context context) {
		// Images are cached in the app's own cache directory under the Config.IMAGE_DIR name.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				Config.IMAGE_DIR);
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon_loading)
				.showImageOnFail(R.drawable.default_icon_loading)
				.cacheInMemory(true).build();
		// Three loader threads run at priority NORM_PRIORITY - 2 (5 - 2 = 3), below the UI thread.
		// LIFO order loads the most recently requested image first, and only one decoded size per
		// image URI is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(100 * 1024 * 1024) // 100 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(defaultOptions)
				.diskCache(createDiskCache(cacheDir))
				// 自定义缓存路径
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Builds an LRU disk cache capped at 100 * 1024 * 1024 = 104,857,600 bytes with MD5-hashed
	 * file names. If its constructor throws IOException, it falls back to an UnlimitedDiskCache on
	 * the same directory, which has no size cap.
	 */
	private static DiskCache createDiskCache(File cacheDir) {
		try {
			return new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 100 * 1024 * 1024);
		} catch (IOException e) {
			e.printStackTrace();
			return new UnlimitedDiskCache(cacheDir);
		}
	}
}
