/*
 * An activity base that ties events to the screen. Pushing an event registers this activity as a
 * listener for its code and tracks the event until onEventRunEnd; progress events also share one
 * overlay that stays up until the last of them ends. Failed events pushed from here are routed by
 * exception type to toast handlers that subclasses can override. It also hides the soft keyboard
 * on touches outside registered inputs, copies a picked gallery image into the cache directory,
 * and builds yes/no dialogs, while onDestroy undoes every listener registration.
 */
package com.base.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.base.core.http.XHttpException;
import com.base.library.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 带事件处理的界面基类：推送事件、监听并在onDestroy时自动移除监听、
 * 事件运行时显示进度、事件失败时提示错误
 */
public abstract class XBaseActivity extends BaseActivity implements EventManager.OnEventListener {

	private static final int REQUESTCODE_CHOOSEPHOTO = 0x7f00;

	/**
	 * Taken from the shared manager when the activity object is constructed.
	 */
	protected AndroidEventManager mEventManager = AndroidEventManager.getInstance();

	/** 是否显示聊天室条 */
	protected boolean mIsShowChatRoomBar;

	/**
	 * True between onResume and onPause.
	 */
	private boolean mIsResume;

	/** 本界面自动管理的监听事件码，onDestroy时移除 */
	private final Set<Integer> mManagedEventCodes = new HashSet<Integer>();
	/** 本界面推送、尚未结束的事件 */
	private final Set<Event> mPushedEvents = new HashSet<Event>();
	/** 推送时显示进度的事件 */
	private final Set<Event> mProgressEvents = new HashSet<Event>();

	private final List<EditText> mEditTextsHideIMM = new ArrayList<EditText>();

	@Override
	protected void onResume() {
		super.onResume();
		mIsResume = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsResume = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, so the screen shell has already been torn down at this
		// point.
		for (Integer code : mManagedEventCodes) {
			mEventManager.removeEventListener(code, this);
		}
		mManagedEventCodes.clear();
	}

	public boolean isResume() {
		return mIsResume;
	}

	protected boolean isChatRoomBarVisible() {
		return mIsShowChatRoomBar;
	}

	/**
	 * 监听该事件码，界面销毁时自动移除
	 */
	protected void addAndManageEventListener(int eventCode) {
		// Set.add returns false for a code already held, so each code is registered with the
		// manager at most once per activity.
		if (mManagedEventCodes.add(eventCode)) {
			mEventManager.addEventListener(eventCode, this);
		}
	}

	/**
	 * 推送事件，运行期间显示进度提示
	 */
	protected Event pushEvent(int eventCode, Object... params) {
		// The listener is registered before the event is pushed, so it is in place whenever the
		// event ends.
		addAndManageEventListener(eventCode);
		Event event = mEventManager.pushEvent(eventCode, params);
		mPushedEvents.add(event);
		// Only the first outstanding progress event opens the overlay; e.g. push A and then B: it
		// shows once, ending A keeps it up and ending B dismisses it.
		if (mProgressEvents.isEmpty()) {
			showXProgressDialog();
		}
		mProgressEvents.add(event);
		return event;
	}

	/**
	 * 推送事件，不显示进度提示
	 */
	protected Event pushEventNoProgress(int eventCode, Object... params) {
		addAndManageEventListener(eventCode);
		Event event = mEventManager.pushEvent(eventCode, params);
		mPushedEvents.add(event);
		return event;
	}

	@Override
	public void onEventRunEnd(Event event) {
		// remove is false for events pushed without progress or from elsewhere, so those never
		// close the overlay.
		if (mProgressEvents.remove(event) && mProgressEvents.isEmpty()) {
			dismissXProgressDialog();
		}
		// Failure handling covers only events this activity pushed; other events that arrive under
		// a listened code are ignored here.
		if (mPushedEvents.remove(event) && !event.isSuccess()) {
			onHandleEventFail(event);
		}
	}

	/**
	 * 本界面推送的事件失败时按异常类型提示
	 */
	protected void onHandleEventFail(Event event) {
		// Other exception types, or a null exception, produce no message.
		Exception e = event.getFailException();
		if (e instanceof StringIdException) {
			StringIdException se = (StringIdException) e;
			// The disconnect id gets its own hook, so subclasses can treat a lost network
			// differently from other string ids.
			if (se.getStringId() == R.string.toast_disconnect) {
				onHandleDisconnectStringId(event);
			} else {
				onHandleOtherStringId(event, se);
			}
		} else if (e instanceof XHttpException) {
			onHandleXHttpException(event, (XHttpException) e);
		}
	}

	protected void onHandleDisconnectStringId(Event event) {
		mToastManager.show(R.string.toast_disconnect);
	}

	protected void onHandleOtherStringId(Event event, StringIdException exception) {
		mToastManager.show(exception.getStringId());
	}

	protected void onHandleXHttpException(Event event, XHttpException exception) {
		String message = exception.getMessage();
		// A null or empty server message shows nothing.
		if (message != null && message.length() > 0) {
			mToastManager.show(message);
		}
	}

	/**
	 * 点击这些输入框以外的地方时收起软键盘
	 */
	protected void registerEditTextForClickOutSideHideIMM(EditText editText) {
		mEditTextsHideIMM.add(editText);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checked only on ACTION_DOWN, so each gesture is judged once at its start.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && !mEditTextsHideIMM.isEmpty()) {
			boolean inside = false;
			Rect r = new Rect();
			for (EditText et : mEditTextsHideIMM) {
				// Inputs that are hidden, or that have no visible area, do not count as inside.
				if (et.isShown() && et.getGlobalVisibleRect(r)
						&& r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					inside = true;
					break;
				}
			}
			// A focused view is needed for its window token; the touch is still dispatched
			// normally afterwards.
			if (!inside && getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 从相册选一张图片，选好后回调onPictureChoosed
	 */
	protected void choosePhoto(boolean bCrop) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		if (bCrop) {
			intent.putExtra("crop", "true");
		}
		startActivityForResult(intent, REQUESTCODE_CHOOSEPHOTO);
	}

	/**
	 * 选中的图片已复制到本地文件filePath
	 */
	protected void onPictureChoosed(String filePath, String displayName) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, other request codes and results without a Uri are ignored.
		if (requestCode == REQUESTCODE_CHOOSEPHOTO && resultCode == RESULT_OK
				&& data != null && data.getData() != null) {
			Uri uri = data.getData();
			String displayName = queryDisplayName(uri);
			try {
				// getName keeps only the last path segment of the display name, so the copy lands
				// directly in the cache directory, and a later pick with the same name overwrites
				// it.
				File file = new File(getCacheDir(), new File(displayName).getName());
				InputStream is = getContentResolver().openInputStream(uri);
				OutputStream os = new FileOutputStream(file);
				try {
					byte[] buf = new byte[8192];
					int len;
					while ((len = is.read(buf)) > 0) {
						os.write(buf, 0, len);
					}
				} finally {
					is.close();
					os.close();
				}
				// Reached only after the copy has finished and both streams are closed; any
				// exception is printed and the callback is skipped.
				onPictureChoosed(file.getAbsolutePath(), displayName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String queryDisplayName(Uri uri) {
		// Prefers the provider's display name and falls back to the Uri's last path segment when
		// no cursor or no row comes back.
		String name = null;
		Cursor c = getContentResolver().query(uri,
				new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				name = c.getString(0);
			}
			c.close();
		}
		if (name == null) {
			name = uri.getLastPathSegment();
		}
		return name;
	}

	protected Dialog showYesNoDialog(int messageId, DialogInterface.OnClickListener listener) {
		// Uses the library's ok and cancel strings, with no icon and no title.
		return showYesNoDialog(getString(R.string.ok), getString(R.string.cancel),
				getString(messageId), 0, null, listener);
	}

	/**
	 * 两个按钮共用listener，以which区分；titleIcon为0时无图标，title为null时无标题
	 */
	protected Dialog showYesNoDialog(String yesText, String noText, String message,
			int titleIcon, String title, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		// Both buttons share one listener; which is BUTTON_POSITIVE for yes and BUTTON_NEGATIVE
		// for no.
		b.setMessage(message).setPositiveButton(yesText, listener).setNegativeButton(noText, listener);
		if (titleIcon != 0) {
			b.setIcon(titleIcon);
		}
		if (title != null) {
			b.setTitle(title);
		}
		// Shown at once; the returned dialog lets the caller dismiss it.
		Dialog d = b.create();
		d.show();
		return d;
	}
}
