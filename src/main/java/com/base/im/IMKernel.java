/*
 * Keeps one shared instance that reads the saved login from the default SharedPreferences; no
 * server connection is made. getUser returns the stored name, and canLogin is true only when both
 * the name and the password are non-empty.
 */
package com.base.im;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.base.core.XApplication;

/**
 * IM内核。应用不连接XMPP服务器，只用它判断是否保存了可自动登录的帐号
 */
public class IMKernel {

	private static IMKernel sInstance;

	private XApplication mApplication;

	public static synchronized IMKernel getInstance() {
		if (sInstance == null) {
			sInstance = new IMKernel();
		}
		return sInstance;
	}

	private IMKernel() {
	}

	/**
	 * Must be called before getUser or canLogin, because getSharedPreferences reads mApplication.
	 */
	public void initial(XApplication application) {
		mApplication = application;
	}

	/**
	 * 登录成功时保存的用户名，没有时为null
	 */
	public String getUser() {
		return getSharedPreferences().getString("user", null);
	}

	/**
	 * 默认SharedPreferences中保存了用户名（"user"）和密码（"pwd"）时可以登录；退出登录时密码被清空
	 */
	public static boolean canLogin() {
		IMKernel kernel = getInstance();
		return !TextUtils.isEmpty(kernel.getUser())
				&& !TextUtils.isEmpty(kernel.getSharedPreferences().getString("pwd", null));
	}

	private SharedPreferences getSharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(mApplication);
	}
}
