/*
 * Serves as the base screen for the payment SDK, with shared setup, dialogs, toasts and
 * navigation. onCreate must run first: it sets the context, loading dialog, incoming extras,
 * stored username and a broadcast receiver that onDestroy later unregisters. goNext and
 * invokeActivity build an explicit Intent and pass it to initParas, which copies a single value,
 * list, Bundle or Map into its extras by runtime type. initProgress and dismissProgress replace
 * and hide the one shared loading dialog.
 */
package cn.com.evmeren.pay.sdk.libs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.utils.DialogUtil;
import cn.com.evmeren.pay.sdk.utils.KeyBroadCastReceiver;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;
import cn.com.evmeren.pay.sdk.utils.StringUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class BaseFragmentActivity extends FragmentActivity{

	/**
	 * Holds the last button pressed in an alertMsg dialog: 0 for positive, 1 for negative. It
	 * changes only when the user clicks, which is after alertMsg has returned.
	 */
	protected int ALERT_RESULT = 0;

	/**
	 * Created in onCreate, replaced by initProgress and dismissed in onDestroy.
	 */
	protected Dialog progressDialog = null;
	protected Intent intent = null;
	protected Context context = null;
	/**
	 * Extras of the launching intent; after onCreate this is never null, but may be an empty
	 * Bundle.
	 */
	protected Bundle paras = null;

	public int timeMillis = 200;
	public Long mBeforeTime; // 页面停止（onStop）的时间
	public Long mCurrentTime;
	public int mTimes;
	protected KeyBroadCastReceiver receiver;
	private SharedPreferences sp;
	/**
	 * Filled in onCreate from the "username" entry read through SharePreStore.
	 */
	protected String username = "";

	/**
	 * The img source must be a decimal drawable resource id; any other text makes parseInt throw
	 * NumberFormatException out of Html parsing.
	 */
	protected Html.ImageGetter imageGetterFromLocal = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			// 根据id从资源文件中获取图片对象
			Drawable d = getResources().getDrawable(id);
			// A Drawable starts with empty bounds, so without this the image would be laid out at
			// zero size and not drawn.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};

	/**
	 * Loads the image with a blocking network read on whatever thread parses the HTML. A bad URL,
	 * an I/O error or an undecodable stream all end in returning null.
	 */
	protected Html.ImageGetter imageGetterFromURL = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			URL url;
			try {
				url = new URL(source);
				drawable = Drawable.createFromStream(url.openStream(), "");
			} catch (Exception e) {
				return drawable;
			}
			if (drawable == null)
				return null;
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}

	};

	public static long getCurrentTimeInLong() {
		return System.currentTimeMillis();
	}

	/**
	 * Does nothing when para is null, and uses the key "paras" when paraName is null. Bundle and
	 * Map values are merged into the extras as top-level keys, so paraName is not used for them.
	 * Types not listed here are skipped without error.
	 */
	private void initParas(Intent intent, String paraName, Object para) {
		if (null == para) {
			return;
		}

		if (null == paraName)
			paraName = "paras";

		if (para instanceof Integer)
			intent.putExtra(paraName, (Integer) para);
		else if (para instanceof String)
			intent.putExtra(paraName, (String) para);
		else if (para instanceof Boolean)
			intent.putExtra(paraName, (Boolean) para);
		else if (para instanceof Character)
			intent.putExtra(paraName, (Character) para);
		else if (para instanceof Byte)
			intent.putExtra(paraName, (Byte) para);
		else if (para instanceof Double)
			intent.putExtra(paraName, (Double) para);
		else if (para instanceof Float)
			intent.putExtra(paraName, (Float) para);
		else if (para instanceof Long)
			intent.putExtra(paraName, (Long) para);
		else if (para instanceof StringBuffer)
			intent.putExtra(paraName, ((StringBuffer) para).toString());
		else if (para instanceof Bundle)
			intent.putExtras((Bundle) para);
		else if (para instanceof ArrayList<?>) {
			@SuppressWarnings("rawtypes")
			ArrayList temp = (ArrayList) para;
			// Only the last element decides the list type. For example [1, 2, 3] goes in as an
			// integer list and ["a", "b"] as a string list. An empty list adds nothing.
			if (null != temp && temp.size() != 0) {
				Object obj = temp.get(temp.size() - 1);
				if (obj instanceof Integer) {
					@SuppressWarnings("unchecked")
					ArrayList<Integer> arrayList = temp;
					intent.putIntegerArrayListExtra(paraName, arrayList);
				} else
					intent.putStringArrayListExtra(paraName, (ArrayList<String>) para);
			}
		} else if (para instanceof Map<?, ?>) {
			@SuppressWarnings("rawtypes")
			Map map = (Map) para;
			@SuppressWarnings("unchecked")
			Set<String> keys = ((Map<String, ?>) para).keySet();
			Iterator<String> it = keys.iterator();
			String key;
			Object value;

			Bundle sandBox = new Bundle();

			while (it.hasNext()) {
				key = it.next();

				value = map.get(key);

				// These checks are separate ifs, but the types are disjoint, so at most one put
				// runs per value. A Character value matches none of them and is dropped.
				if (value instanceof Integer)
					sandBox.putInt(key, (Integer) value);
				if (value instanceof String)
					sandBox.putString(key, (String) value);
				if (value instanceof Boolean)
					sandBox.putBoolean(key, (Boolean) value);
				if (value instanceof Byte)
					sandBox.putByte(key, (Byte) value);
				if (value instanceof Double)
					sandBox.putDouble(key, (Double) value);
				if (value instanceof Float)
					sandBox.putFloat(key, (Float) value);
				if (value instanceof Long)
					sandBox.putLong(key, (Long) value);
				if (value instanceof StringBuffer)
					sandBox.putString(key, ((StringBuffer) value).toString());
				if (value instanceof ArrayList<?>) {
					ArrayList temp = (ArrayList) value;
					// 空列表时不写入任何参数
					if (null == temp || temp.size() == 0) {
						// An empty or null list inside the map is skipped; the other keys are
						// still added to the bundle.
						continue;
					}
					Object obj = temp.get(temp.size() - 1);

					if (obj instanceof Integer) {
						@SuppressWarnings("unchecked")
						ArrayList<Integer> arrayList = temp;
						sandBox.putIntegerArrayList(key, arrayList);
					} else
						sandBox.putStringArrayList(key, (ArrayList<String>) value);
				}
			}

			// Keys from the map become top-level extras beside any that are already there; an
			// equal key overwrites the earlier value.
			intent.putExtras(sandBox);
		}
	}

    /**
     * 提示信息对话框
     *
     * @param msg
     * @param okText
     * @param cancelText
     */
	public void alertMsg(String msg, String okText, String cancelText) {
		// show() does not block, so the method returns before the user answers; the answer only
		// reaches ALERT_RESULT.
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setMessage(msg)
				.setPositiveButton(okText,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								ALERT_RESULT = 0;
							}
						})
				.setNegativeButton(cancelText,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ALERT_RESULT = 1;
							}
						})
				.show();
	}

    /**
     * 创建圆转砂轮
     *
     * @param layoutId
     * @return
     */
	public Dialog alertProgressDialog(String msg, int layoutId) {
		// Uses the context field, so it can only be called after onCreate has set it.
		Dialog dialog = DialogUtil.createLoadingDialog(context, layoutId);
		return dialog;
	}

	/**
	 * Gives a fixed waiting message and cannot be cancelled by Back; the caller must show and
	 * dismiss it.
	 */
	public ProgressDialog alertProgressDialog(int msgId) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("请稍后......");
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	public ProgressDialog alertProgressDialog(String msg) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(false);
		return progressDialog;
	}

    /**
     * 提示对象
     *
     * @param msgId
     */
	public void alertToast(int msgId) {
		// Takes a string resource id and shows the text centred for the long duration; the String
		// version uses the short duration.
		Toast toast = Toast.makeText(getApplicationContext(), msgId, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

    /**
     * 提示对象
     *
     * @param msg
     */
	@SuppressLint("ShowToast")
	public void alertToast(String msg) {
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before any content view is set, so subclasses have to
		// call super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		sp = getSharedPreferences("userConfig", Context.MODE_PRIVATE);

		// Must come before the next line, since alertProgressDialog builds the dialog with this
		// context.
		context = this;

		// Only created here, not shown; initProgress shows a fresh one.
		progressDialog = alertProgressDialog(null, R.layout.sdk_activity_loading_common);
		
		intent = getIntent();

		// Guards against a null intent so the later getExtras call cannot throw.
		if (null == intent)
			intent = new Intent();

		paras = intent.getExtras();

		if (null == paras)
			paras = new Bundle();

		// The same receiver instance is registered by each screen for the close-system-dialogs and
		// screen-off broadcasts, and onDestroy unregisters it again.
		receiver = KeyBroadCastReceiver.getInstance();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_SCREEN_OFF);

		registerReceiver(receiver, filter);
		username = StringUtils.string(SharePreStore.get(context, "username"));

	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(receiver);

		if (progressDialog != null)
			progressDialog.dismiss();

		super.onDestroy();
	}

	/**
	 * 跳转到目标Activity
	 *
	 * @param gotoActivity
	 *            目标Activity的类
	 */
	public void goNext(Class<?> gotoActivity) {
		goNext(gotoActivity, null, null, false);
	}

	/**
	 * 跳转到目标Activity
	 *
	 * @param gotoActivity
	 *            目标Activity的类
	 * @param isFinish
	 *            初始Activity是否需要关闭
	 */
	public void goNext(Class<?> gotoActivity, boolean isFinish) {
		goNext(gotoActivity, null, null, isFinish);
	}

	/**
	 * 传递参数跳转到目标Activity
	 *
	 * @param gotoActivity
	 *            目标Activity的类
	 * @param para
	 *            参数
	 * @param isFinish
	 *            初始Activity是否需要关闭
	 */
	public void goNext(Class<?> gotoActivity, Object para, boolean isFinish) {
		goNext(gotoActivity, null, para, isFinish);
	}

	/**
	 * 传递参数跳转到目标Activity
	 *
	 * @param gotoActivity
	 *            目标Activity的类
	 * @param paraName
	 *            参数名称
	 * @param para
	 *            参数值
	 * @param isFinish
	 *            初始Activity是否需要关闭
	 */
	public void goNext(Class<?> gotoActivity, String paraName, Object para, boolean isFinish) {
		Class<?> activityClass = gotoActivity;

		// An explicit intent to the given class; it is built fresh and does not reuse the intent
		// field.
		Intent intent = new Intent(context, activityClass);	// 传递参数

		if (null != para) {
			initParas(intent, paraName, para);
		}

		startActivity(intent);

		// finish runs after startActivity, so the current screen leaves the back stack and Back
		// does not return to it.
		if (isFinish) {
			finish();
		}
	}

    /**
     * 隐藏键盘事件
     */
	public void hiddenKeyBoard() {
		// With no focused view there is no window token to hide the keyboard from, so the method
		// returns early.
		if (getCurrentFocus() == null)
			return;
		((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void initProgress() {
		// Hides the old dialog before the field is replaced; otherwise it would stay on screen
		// with no reference left to dismiss it.
		dismissProgress();
		progressDialog = alertProgressDialog(null, R.layout.sdk_activity_loading_common);
		progressDialog.show();
	}
	
	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	
    /**
     * 跳转到目标Activity并等待返回结果
     *
     * @param gotoActivity
     *            目标Activity的类
     * @param requestCode
     *            请求编码
     */
	public void invokeActivity(Class<?> gotoActivity, int requestCode) {
		invokeActivity(gotoActivity, null, null, requestCode);
	}

	/**
	 * 传递参数跳转到目标Activity
	 *
	 * @param gotoActivity
	 *            目标Activity的类
	 * @param paraName
	 *            参数名称
	 * @param para
	 *            参数值
	 * @param requestCode
	 *            请求编码
	 */
	public void invokeActivity(Class<?> gotoActivity, String paraName, Object para, int requestCode) {
		Class<?> activityClass = gotoActivity;

		// Arguments are packed the same way as in goNext. The answer comes back through
		// onActivityResult with this requestCode.
		Intent intent = new Intent();
		intent.setClass(context, activityClass); // 传递参数

		if (null != para) {
			initParas(intent, paraName, para);
		}

		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Records the time the screen was stopped, in epoch milliseconds.
		mBeforeTime = getCurrentTimeInLong();
	}
}
