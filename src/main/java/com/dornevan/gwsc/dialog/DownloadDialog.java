/*
 * Modal dialog that downloads a file on a worker thread, once shown, into the app's files
 * directory, with progress shown on the main thread. The worker sends progress and the final
 * success or failure back through a main-looper Handler. The cancel button sets a volatile flag
 * that the worker reads between chunks. After a cancel the worker deletes the partial file and
 * makes no further callback, so the listener receives exactly one of onSuccess, onFail or
 * onCancel.
 */
package com.dornevan.gwsc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.core.http.XHttpRunner;
import com.dornevan.gwsc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * 下载对话框：显示后在线程中下载url指向的文件到应用目录，显示进度，结果通过DownLoadStatusListener回调（主线程）
 */
public class DownloadDialog extends Dialog implements View.OnClickListener {

	public interface DownLoadStatusListener {
		void onSuccess();

		void onFail();

		void onCancel();
	}

	private final String mUrl;
	private final DownLoadStatusListener mListener;
	/**
	 * Bound to the main looper so progress and listener callbacks run on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private ProgressBar mProgressBar;
	private TextView mTextViewPercent;
	private TextView mTextViewSize;

	private Thread mThread;
	/**
	 * Written on the UI thread and read by the worker, hence volatile.
	 */
	private volatile boolean mIsCancel;

	public DownloadDialog(Context context, String url, DownLoadStatusListener listener) {
		super(context, R.style.dialog);
		mUrl = url;
		mListener = listener;
		setContentView(R.layout.dialog_download);
		// 只能通过取消按钮结束
		setCancelable(false);
		mProgressBar = (ProgressBar) findViewById(R.id.pbDownload);
		mTextViewPercent = (TextView) findViewById(R.id.percent);
		mTextViewSize = (TextView) findViewById(R.id.percent_mb);
		findViewById(R.id.download_cancel).setOnClickListener(this);
	}

	@Override
	public void show() {
		super.show();
		// Starts the worker only on the first show, so a second show never begins a second
		// download.
		if (mThread == null) {
			mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					download();
				}
			});
			mThread.start();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.download_cancel) {
			// The flag is set before dismissing; the worker sees it at the next loop check and
			// ends without any callback.
			mIsCancel = true;
			dismiss();
			mListener.onCancel();
		}
	}

	private void download() {
		// The file is named by the last path segment of the URL; an existing file with that name
		// is overwritten.
		File file = new File(getContext().getFilesDir(), Uri.parse(mUrl).getLastPathSegment());
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(XHttpRunner.fixServerUrl(mUrl)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("download failed: " + conn.getResponseCode());
			}
			// getContentLength is -1 when the server sends no length, which updateProgress shows
			// as the downloaded size only.
			final int total = conn.getContentLength();
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int count = 0;
				int len;
				// The cancel flag is tested before each read, so cancelling stops at most one
				// 8192-byte chunk late.
				while (!mIsCancel && (len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
					count += len;
					final int current = count;
					// current is copied to a final local per chunk, so each posted update shows
					// the count at its own moment.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							updateProgress(current, total);
						}
					});
				}
			} finally {
				os.close();
				is.close();
				conn.disconnect();
			}
			// A cancel that ends the loop deletes the partial file and returns, since onCancel was
			// already called.
			if (mIsCancel) {
				file.delete();
				return;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					dismiss();
					mListener.onSuccess();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			// An error after a cancel is not reported, because the listener already got onCancel.
			if (mIsCancel) {
				return;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					dismiss();
					mListener.onFail();
				}
			});
		}
	}

	/**
	 * 总大小未知（小于等于0）时只显示已下载大小
	 */
	private void updateProgress(int current, int total) {
		if (total > 0) {
			// Multiplying by 100L avoids int overflow: 30,000,000 times 100 would exceed the int
			// range, and 4,194,304 of 8,388,608 gives 50 and "4.00M/8.00M".
			int percent = (int) (current * 100L / total);
			mProgressBar.setProgress(percent);
			mTextViewPercent.setText(percent + "%");
			mTextViewSize.setText(String.format(Locale.getDefault(), "%.2fM/%.2fM",
					current / 1024f / 1024f, total / 1024f / 1024f));
		} else {
			mTextViewSize.setText(String.format(Locale.getDefault(), "%.2fM", current / 1024f / 1024f));
		}
	}
}
