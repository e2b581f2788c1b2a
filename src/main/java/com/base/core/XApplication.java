/*
 * The application class stores itself in a static field when constructed, configures the image
 * loader on create, and offers static helpers for loading images and for pausing and resuming
 * loaders while lists scroll. Pause and resume act only when the state actually changes. They
 * notify each registered list loader from a copy of the listener list, so a listener can register
 * during a callback.
 */
package com.base.core;

import android.app.Application;
import android.util.SparseArray;
import android.widget.ImageView;

import com.base.core.http.XHttpRunner;
import com.base.core.module.ListValueLoaderlListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * 框架的应用程序类：全局实例、日志和图片装载
 */
public class XApplication extends Application {

	/**
	 * 位置静态图地址，参数依次为：纬度、经度、缩放级别、宽、高、标记点纬度、标记点经度
	 */
	public static final String URL_GetLocationImage = "http://maps.google.com/maps/api/staticmap?center=%f,%f&zoom=%d&size=%dx%d&markers=%f,%f&sensor=false";

	/**
	 * Set in the constructor, so it is already available before onCreate runs.
	 */
	private static XApplication sApplication;

	private static final Logger sLogger = Logger.getLogger("XApplication");

	/**
	 * Starts as resumed; only pauseImageLoader and resumeImageLoader change it.
	 */
	private static boolean sIsImageLoaderResume = true;

	/** 跟随列表滚动暂停/恢复的装载者 */
	private static final List<ListValueLoaderlListener> sListValueLoaderListeners = new ArrayList<ListValueLoaderlListener>();

	/** 按默认图资源缓存的显示参数 */
	private static final SparseArray<DisplayImageOptions> sMapDefaultResToOptions = new SparseArray<DisplayImageOptions>();

	public XApplication() {
		sApplication = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Images are fetched from the same servers as the requests (the gwsc.server setting).
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new BaseImageDownloader(this) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						return super.getStreamFromNetwork(XHttpRunner.fixServerUrl(imageUri), extra);
					}
				}).build());
	}

	public static XApplication getApplication() {
		return sApplication;
	}

	public static Logger getLogger() {
		return sLogger;
	}

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/**
	 * 装载url的图片到iv，装载中、无地址和失败时显示defaultRes
	 */
	public static void setBitmap(ImageView iv, String url, int defaultRes) {
		DisplayImageOptions options;
		// Options are built once per default resource and then shared, so repeated calls with the
		// same defaultRes reuse one object; the lock guards the SparseArray across threads.
		synchronized (sMapDefaultResToOptions) {
			options = sMapDefaultResToOptions.get(defaultRes);
			if (options == null) {
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(defaultRes)
						.showImageForEmptyUri(defaultRes)
						.showImageOnFail(defaultRes)
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.build();
				sMapDefaultResToOptions.put(defaultRes, options);
			}
		}
		// displayImage runs outside the lock, which covers only the options lookup.
		getImageLoader().displayImage(url, iv, options);
	}

	public static void addManager(ListValueLoaderlListener listener) {
		synchronized (sListValueLoaderListeners) {
			// There is no duplicate check: adding the same listener twice makes it receive each
			// callback twice.
			sListValueLoaderListeners.add(listener);
		}
	}

	/**
	 * 列表滚动时暂停图片和列表值的装载
	 */
	public static void pauseImageLoader() {
		// Repeated pause calls while already paused do nothing, so each listener gets one
		// onPauseLoader per real pause.
		if (sIsImageLoaderResume) {
			sIsImageLoaderResume = false;
			getImageLoader().pause();
			for (ListValueLoaderlListener l : copyListeners()) {
				l.onPauseLoader();
			}
		}
	}

	public static void resumeImageLoader() {
		// Mirrors pauseImageLoader: only a change from paused to resumed notifies the listeners.
		if (!sIsImageLoaderResume) {
			sIsImageLoaderResume = true;
			getImageLoader().resume();
			for (ListValueLoaderlListener l : copyListeners()) {
				l.onResumeLoader();
			}
		}
	}

	public static boolean isImageLoaderResume() {
		return sIsImageLoaderResume;
	}

	/**
	 * The copy is taken under the lock, so the callbacks run without holding it.
	 */
	private static List<ListValueLoaderlListener> copyListeners() {
		synchronized (sListValueLoaderListeners) {
			return new ArrayList<ListValueLoaderlListener>(sListValueLoaderListeners);
		}
	}

	/**
	 * 用户退出：释放为该用户缓存的内存图片
	 */
	public static void notifyUserRelease() {
		// Only the memory cache is cleared; images cached on disk through setBitmap's options
		// remain.
		getImageLoader().clearMemoryCache();
	}
}
