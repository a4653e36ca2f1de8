/*
 * Application entry point that sets up shared state before any activity runs: the singleton
 * instance, the image loader with a disk cache under the app's temp folder, and the chat client's
 * service, notification settings and callbacks. Static helpers build the app's storage tree: a
 * clink root, tempPics under it and uploadTemp under that. Each helper creates its folder on
 * demand. One ActivityTracker is shared through getActivityTracker.
 */
package com.mb.cl.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mb.client.MainActivity;
import com.mb.cl.push2.PushReceiver;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.AppPreferences;
import com.rallano.sdk.chat.core.IMCoreClient;
import com.rallano.sdk.chat.core.NotificationSettings;

import java.io.File;
import java.io.IOException;

public class MBApplication extends Application {
	public static boolean isDebugMode = false;
	public static boolean isInForeground;
	Context appContext;
	private static MBApplication instance;
	private static ActivityTracker activityTracker;

	/**
	 * Prefers external storage when its reported size is not -1, then the internal files dir;
	 * otherwise the result is null. A .nomedia file is added only when the folder is first made,
	 * so media scanners skip its images.
	 */
	public static String getClinkDir(Context context) {
		String path = null;
		boolean sdCardExist = Analytics.getExternalStorageSize() != -1;
		if (sdCardExist) {
			path = Environment.getExternalStorageDirectory() + File.separator + "clink";
		} else if (Analytics.getInternalStorageSize() != -1){
			path = context.getFilesDir().getPath() + File.separator + "clink";
		}
		if (path != null) {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdir();
				File nomediaFile = new File(path, ".nomedia");
				if (!nomediaFile.exists()) {
					try {
						nomediaFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return path;
	}

	public static MBApplication getInstance() {
		return instance;
	}

	/**
	 * Creates one folder level with mkdir, after getTempPicsDir has ensured the parent exists. The
	 * handled and unhandled image paths below are fixed file names inside this folder.
	 */
	public static String getUploadTempDir(Context context) {
		String uploadTempDir = getTempPicsDir(context) + File.separator
				+ "uploadTemp";
		File file = new File(uploadTempDir);
		if (!file.exists()) {
			file.mkdir();
		}
		return uploadTempDir;
	}

	public static String getUnhandledImagePath(Context context) {
		return getUploadTempDir(context) + File.separator + "unhandled.jpg";
	}

	public static String getHandledImagePath(Context context) {
		return getUploadTempDir(context) + File.separator + "handled.jpg";
	}

	/**
	 * Creates the folder under the clink root, which getClinkDir has made if needed.
	 */
	public static String getTempPicsDir(Context context) {
		String tempPicsDir = getClinkDir(context) + File.separator + "tempPics";
		File file = new File(tempPicsDir);
		if (!file.exists()) {
			file.mkdir();
		}
		return tempPicsDir;
	}
	/**
	 * LIFO ordering loads the most recently requested images first. MD5 file names and an
	 * unlimited disk cache keep files in tempPics, and only one decoded size per URI is kept in
	 * memory.
	 */
	private void initImageLoader(Context context) {
		File destDir = new File(getTempPicsDir(context));
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
				.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(destDir)).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Created lazily and stored statically, so every caller shares the same tracker and its
	 * listeners.
	 */
	public ActivityTracker getActivityTracker() {
		if (activityTracker == null) {
			activityTracker = new ActivityTracker();
		}
		return activityTracker;
	}

	/**
	 * Returns -1 if the package manager cannot find this app's own package.
	 */
	public int getVersionCode() {
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			return pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return -1;
	}

	/**
	 * instance is set first so getInstance and AppPreferences work during the rest of setup. Chat
	 * notifications are turned on with sound but without vibration, and they open MainActivity.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
		AppPreferences settings = new AppPreferences(instance);
		settings.isAutoLogout();
		initImageLoader(this);
		IMCoreClient.getInstance().startService(this);
		NotificationSettings ns = NotificationSettings.getInstance();
		ns.setNotificationEnabled(true);
		ns.setSoundEnabled(true);
		ns.setVibrateEnabled(false);
		ns.setForegroundChecker(new NoDisturbChecker(this));
		ns.setActivityClass(MainActivity.class);

		IMCoreClient.getInstance().setStatusCallback(new PushReceiver(this));
		IMCoreClient.getInstance().setSecondaryLoginListener(new ConflictListener(this));
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
