package com.dornevan.gwsc.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.GWSharedPreferenceDefine;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.dialog.DownloadDialog;
import com.dornevan.gwsc.ui.login.LoginActivity;
import com.dornevan.gwsc.utils.DataCleanManager;

public class MoreActivity extends XBaseActivity implements View.OnClickListener{
	
	private TextView quitBtn,versionNumber;
	private TextView LocalcacheSize;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		quitBtn = (TextView) findViewById(R.id.more_quit);
		versionNumber = (TextView) findViewById(R.id.tvVersionNumber);
		
		quitBtn.setOnClickListener(this);
		findViewById(R.id.more_localcache).setOnClickListener(this);
		findViewById(R.id.more_about).setOnClickListener(this);
		findViewById(R.id.more_chack).setOnClickListener(this);
		
		LocalcacheSize = (TextView) findViewById(R.id.more_localcache_size);
		
		// Shows the installed version name; update checks compare this same value with the server
		// version.
		versionNumber.setText(SystemUtils.getVersionName(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// If reading the cache size throws, the stack trace is printed and the label keeps its
		// previous text.
		try {
			LocalcacheSize.setText(DataCleanManager
					.getTotalCacheSize(getApplication()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(GWApplication.isLogin())
			quitBtn.setVisibility(View.VISIBLE);
		else
			quitBtn.setVisibility(View.GONE);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.more_title;
		ba.mAddBackButton = true;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.more_localcache:
				showYesNoDialog(R.string.dialog_clean_msg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button clears data; the label is then read again so it
						// shows the size left after cleaning.
						if(which == DialogInterface.BUTTON_POSITIVE){
							DataCleanManager.cleanApplicationData(getApplication());
							mToastManager.show(R.string.more_cacheclear);
							try {
								LocalcacheSize.setText(DataCleanManager
										.getTotalCacheSize(getApplication()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				break;
			case R.id.more_chack:
				pushEventNoProgress(GWEventCode.HTTP_CheckUpdate);
				break;
			case R.id.more_about:
				SystemUtils.launchActivity(this, AboutActivity.class);
				break;
			case R.id.more_quit:
				// Logout order: clear the stored password, run the Logout event so listeners such
				// as the account hub switch to logged-out, clear the login state and name, request
				// a new token, then open login and close this screen.
				GWSharedPreferenceDefine.setStringValue("pwd", "");
				mEventManager.runEvent(GWEventCode.Logout);
				GWApplication.logout();
				GWApplication.clearUname();
				pushEvent(GWEventCode.HTTP_GetToken);
				LoginActivity.launchFinish(this);
				finish();
				break;
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == GWEventCode.HTTP_CheckUpdate) {
			if (event.isSuccess()) {
				// The check is marked done on any successful response, even when no update
				// follows.
				GWApplication.SetCheckVersion(true);
				final String version = (String) event.getReturnParamAtIndex(0);
				final String url = (String) event.getReturnParamAtIndex(1);
				// An empty version, or one equal to the installed name, means no update and no
				// dialog; any other difference, older or newer, prompts.
				if(TextUtils.isEmpty(version))
					return;
				else if(version.equals(SystemUtils.getVersionName(this)))
					return;
				else {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(which == DialogInterface.BUTTON_POSITIVE)
								showDownloadDialog(url);
						}
					};
					
					AlertDialog.Builder b = new AlertDialog.Builder(this);
					// The back key cannot cancel this prompt; only the update or cancel button
					// closes it.
					b.setCancelable(false);
					b.setTitle(this.getResources().getString(R.string.prompt));
					b.setMessage(this.getResources().getString(R.string.update_new));
					b.setPositiveButton(R.string.update_update,listener);
					b.setNegativeButton(R.string.cancel,listener);
					b.create();
					b.show();
				}
			}
		}
	}
	
	/**
	 * Each call builds a new DownloadDialog for the url. On failure the retry button calls this
	 * method again, so retries can repeat without limit, while success and cancel do nothing here.
	 */
	public void showDownloadDialog(final String url) {
		DownloadDialog dialog = new DownloadDialog(this, url, new DownloadDialog.DownLoadStatusListener() {
			@Override
			public void onSuccess() {
			}
			@Override
			public void onFail() {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							showDownloadDialog(url);
						} else if (which == DialogInterface.BUTTON_NEGATIVE) {
							dialog.dismiss();
						}
					}
				};
				new AlertDialog.Builder(MoreActivity.this).setMessage(R.string.re_download)
						.setPositiveButton(R.string.re_try, listener)
						.setNegativeButton(android.R.string.cancel, listener).create().show();
			}
			@Override
			public void onCancel() {
			}
		});
		dialog.show();
	}
}
