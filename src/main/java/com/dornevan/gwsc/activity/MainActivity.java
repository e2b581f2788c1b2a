/*
 * Hosts the app's four bottom tabs and keeps the shopping-cart badge on the tab bar up to date.
 * onCreate registers this activity for seven event codes on the shared AndroidEventManager, builds
 * the tabs and asks for the cart count when a user is logged in. On the first runs it also copies
 * a bundled asset and reports device details, guarded by flags in the "first" preferences file.
 * onEventRunEnd answers login, logout and cart changes by pushing HTTP_GetMineNum again and
 * applies the returned count to the badge, and other events switch tabs or hand off to the login
 * screen.
 */
package com.dornevan.gwsc.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.base.core.AndroidEventManager;
import com.base.core.Event;
import com.base.core.EventCode;
import com.base.core.EventManager;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.MineNum;
import com.dornevan.gwsc.ui.home.HomeActivity;
import com.dornevan.gwsc.ui.kinds.KindsActivity;
import com.dornevan.gwsc.ui.login.LoginActivity;
import com.dornevan.gwsc.ui.mine.MineActivity;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity;
import com.dornevan.gwsc.utils.JsonUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Title: MainActivity
 * </p>
 * <p>
 * Description: 主要TabActivity类
 * </p>
 * 
 */
public class MainActivity extends TabActivity implements View.OnClickListener,
		EventManager.OnEventListener {
	/**
	 * Cart-count badge. It is hidden when the count is "0" or after logout, and otherwise shows
	 * the count text.
	 */
	private TextView mTextViewShoppingNum;
	String host = "";
	String dataString = "";
	String id = "";
	String path = "";
	String path1 = "";
	String queryString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		mTextViewShoppingNum = (TextView) findViewById(R.id.tvNumber);

		// Each code registered here is removed again in onDestroy. Keep both lists matched so this
		// activity is not left registered with the shared manager after it is destroyed.
		AndroidEventManager.getInstance().addEventListener(
				EventCode.LoginActivityLaunched, this);
		AndroidEventManager.getInstance().addEventListener(
				GWEventCode.MainActivityLaunched, this);
		AndroidEventManager.getInstance().addEventListener(
				GWEventCode.HTTP_GetMineNum, this);
		AndroidEventManager.getInstance().addEventListener(
				GWEventCode.HTTP_Login, this);
		AndroidEventManager.getInstance().addEventListener(
				GWEventCode.Logout, this);
		AndroidEventManager.getInstance().addEventListener(
				GWEventCode.HTTP_DelShopping, this);
		AndroidEventManager.getInstance().addEventListener(
				GWEventCode.HTTP_AddShopping, this);

		// The tab order fixes the indexes used by MainActivityLaunched: 0 home, 1 kinds, 2
		// shopping, 3 mine.
		addTab(HomeActivity.class, R.drawable.selector_tab_main);
		addTab(KindsActivity.class, R.drawable.selector_tab_kinds);
		addTab(ShoppingActivity.class, R.drawable.selector_tab_shopping);
		addTab(MineActivity.class, R.drawable.selector_tab_my);

		// Only a logged-in user gets a cart-count request here. Otherwise the badge keeps its
		// layout state until a login event triggers one.
		if (GWApplication.isLogin()) {
			AndroidEventManager.getInstance().pushEvent(GWEventCode.HTTP_GetMineNum);
		}
		//first app
		SharedPreferences s = getSharedPreferences("first", 0);
		// Both first-run flags live in the "first" preferences file (mode 0). "firstinit" guards
		// the asset copy and "one" guards the usage report.
		boolean b =  s.getBoolean("firstinit", false);
		if(!b){


			// The asset copy runs on a worker thread so the file I/O stays off the UI thread. The
			// flag below is committed right after the thread starts, whether or not the copy later
			// finishes.
			new Thread(new Runnable(){

				@Override
				public void run() {
					writeto();
				}
				
			}).start();

			s.edit().putBoolean("firstinit",true).commit();
		}
		
		boolean b1 = s.getBoolean("one", false);
		if(!b1){
			// Builds the one-time usage report from the package version name, the telephony device
			// id and the first non-loopback IPv4 address, tagged with app id "01".
			PackageManager pm =  getPackageManager();
			PackageInfo pi = null;
			try {
				pi = pm.getPackageInfo(getPackageName(),0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
			
			String versionName = pi.versionName;
			String DEVICE_ID = tm.getDeviceId();
			String ip = getPhoneIp();
			String appId = "01";

			Map<String, Object> jsonStrMap = new HashMap<String, Object>();
			jsonStrMap.put("deviceId", DEVICE_ID);
			jsonStrMap.put("deviceIp", ip);
			jsonStrMap.put("appId", appId);
			jsonStrMap.put("appVersion", versionName);
			// The report is serialized to one JSON string and sent as the only parameter of
			// HTTP_FirstUseStat. "one" is set straight away, so the report is pushed at most once
			// until the preferences are cleared.
			String jsonStr = JsonUtil.fromMap(jsonStrMap);

			AndroidEventManager.getInstance().pushEvent(GWEventCode.HTTP_FirstUseStat,jsonStr);
			s.edit().putBoolean("one", true).commit();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AndroidEventManager.getInstance().removeEventListener(
				EventCode.LoginActivityLaunched, this);
		AndroidEventManager.getInstance().removeEventListener(
				GWEventCode.MainActivityLaunched, this);
		AndroidEventManager.getInstance().removeEventListener(
				GWEventCode.HTTP_GetMineNum, this);
		AndroidEventManager.getInstance().removeEventListener(
				GWEventCode.HTTP_Login, this);
		AndroidEventManager.getInstance().removeEventListener(
				GWEventCode.Logout, this);
		AndroidEventManager.getInstance().removeEventListener(
				GWEventCode.HTTP_DelShopping, this);
		AndroidEventManager.getInstance().removeEventListener(
				GWEventCode.HTTP_AddShopping, this);
	}

	/**
	 * Adds one tab whose tag is the activity's class name and whose indicator is an inflated image
	 * view. The extras this activity was started with are copied into every tab's intent, so each
	 * child sees the same launch parameters.
	 */
	@SuppressLint("InflateParams")
	protected void addTab(Class<?> cls, int iconId) {
		TabHost tabHost = getTabHost();

		TabHost.TabSpec tabSpec = tabHost.newTabSpec(cls.getName());

		ImageView iv = (ImageView) LayoutInflater.from(this).inflate(
				R.layout.imageview_tab, null);
		iv.setImageResource(iconId);

		Intent intent = new Intent(this, cls);
		Intent data = getIntent();
		Bundle bundle = null;
		// When getIntent or its extras is null, the tab intent carries no extras.
		if (data != null) {
			bundle = data.getExtras();
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}

		tabSpec.setIndicator(iv).setContent(intent);
		tabHost.addTab(tabSpec);
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Dispatches finished events by code. For HTTP_Login, HTTP_AddShopping and HTTP_DelShopping,
	 * only a successful result triggers a new cart-count request, and the reply is handled in the
	 * HTTP_GetMineNum branch.
	 */
	@Override
	public void onEventRunEnd(Event event) {
		int code = event.getEventCode();
		if (code == EventCode.LoginActivityLaunched) {
			SystemUtils.launchActivity(this, LoginActivity.class);
			// Finishing here removes the tab host, so going back from the login screen does not
			// return to it.
			finish();
		} else if (code == GWEventCode.MainActivityLaunched) {
			// Parameter 0 is the tab index in addTab order; for example, 2 selects the shopping
			// tab.
			int page = (Integer) event.getParamAtIndex(0);
			TabHost tabHost = getTabHost();
			tabHost.setCurrentTab(page);
		} else if (code == GWEventCode.HTTP_GetMineNum) {
			if (event.isSuccess()) {
				MineNum minenum = event.findReturnParam(MineNum.class);
				// A count of "0" hides the badge. Any other string, for example "3", is shown as
				// it is.
				if (minenum.cartNum.equals("0")) {
					mTextViewShoppingNum.setVisibility(View.GONE);
				} else {
					mTextViewShoppingNum.setVisibility(View.VISIBLE);
					mTextViewShoppingNum.setText(minenum.cartNum);
				}
			}
		} else if (code == GWEventCode.HTTP_Login) {
			if (event.isSuccess()) {
				AndroidEventManager.getInstance().pushEvent(
						GWEventCode.HTTP_GetMineNum);
			}
		} else if (code == GWEventCode.Logout) {
			// Logout hides the badge and resets its text to "0" until a new count arrives.
			mTextViewShoppingNum.setVisibility(View.GONE);
			mTextViewShoppingNum.setText("0");
		} else if (code == GWEventCode.HTTP_AddShopping) {
			if (event.isSuccess()) {
				AndroidEventManager.getInstance().pushEvent(
						GWEventCode.HTTP_GetMineNum);
			}
		} else if (code == GWEventCode.HTTP_DelShopping) {
			if (event.isSuccess()) {
				AndroidEventManager.getInstance().pushEvent(
						GWEventCode.HTTP_GetMineNum);
			}
		} else if(event.getEventCode() == GWEventCode.HTTP_FirstUseStat){
			// Marks the usage report as sent, using the same preferences file and key that
			// onCreate checks.
			SharedPreferences s = getSharedPreferences("first", 0);
			s.edit().putBoolean("one", true).commit();
		}
	}
	
	
	
	/**
	 * Copies the bundled asset "datac" byte for byte, in 1024-byte chunks, into a file of the same
	 * name under the app's data directory. The loop ends when read returns -1 at the end of the
	 * stream.
	 */
	private void writeto(){
		String p = "/data/data/"+this.getPackageName()+"/datac"; 

		try {
			InputStream is = this.getAssets().open("datac");

			FileOutputStream fos = new FileOutputStream(p);
			byte[] buffer = new byte[1024];

			int count = 0; 

			while ((count = is.read(buffer)) > 0) { 

			fos.write(buffer, 0, count); 

			}
			fos.flush(); 

			fos.close(); 

			is.close(); 


		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Walks every network interface and each of its addresses, and returns the first address that
	 * is IPv4 and not loopback. It returns an empty string when no such address exists or when the
	 * enumeration throws.
	 */
	private String getPhoneIp(){
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
			NetworkInterface intf = en.nextElement();
			for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
			InetAddress inetAddress = enumIpAddr.nextElement();
			if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
			return inetAddress.getHostAddress().toString();
			}
			}
			}
			                   } catch (Exception ex) {
			                   }
			                   return "";

			}
}
