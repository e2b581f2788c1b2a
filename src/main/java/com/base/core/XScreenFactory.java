/*
 * Builds the screen shell by reflection from the registered ActivityScreen class, which defaults
 * to ActivityScreen itself; registering a class is a static setting that affects every shell
 * created afterwards.
 */
package com.base.core;

import android.app.Activity;

/**
 * 创建界面外壳；应用可注册自己的ActivityScreen子类（需有(Activity, BaseAttribute)构造函数）
 */
public class XScreenFactory {

	private static Class<? extends ActivityScreen> sImplementation = ActivityScreen.class;

	public static void registerImplementation(Class<? extends ActivityScreen> c) {
		sImplementation = c;
	}

	public static ActivityScreen wrap(Activity activity, BaseActivity.BaseAttribute attribute) {
		try {
			// Any reflection failure, including the lack of a public constructor with exactly this
			// signature, is rethrown unchecked with the class name, which makes the activity's
			// onCreate fail.
			return sImplementation.getConstructor(Activity.class, BaseActivity.BaseAttribute.class)
					.newInstance(activity, attribute);
		} catch (Exception e) {
			throw new RuntimeException("cannot create screen " + sImplementation.getName(), e);
		}
	}
}
