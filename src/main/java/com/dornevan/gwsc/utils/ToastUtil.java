/*
 * Shows short messages through one Toast kept in a static field: the first text call creates it
 * from the application context, and later calls only change its text and show it again. Gravity
 * set by an overload stays on that shared Toast for later calls that don't set it. The image
 * variant builds a separate Toast on each call and leaves the shared one untouched.
 */
package com.dornevan.gwsc.utils;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.dornevan.gwsc.GWApplication;

/**
 * 共通Toast
 */
@SuppressLint("ShowToast")
public class ToastUtil {
    /**
     * Shared by every text overload; stays null until the first of them runs.
     */
    private static Toast toast = null;

    public static void showToast(String text) {
	if (toast == null) {
	    toast = Toast.makeText(GWApplication.getApplication(), text, Toast.LENGTH_SHORT);
	} else {
	    toast.setText(text);
	}
	toast.show();
    }

    public static void showToast(int text) {
	if (toast == null) {
	    toast = Toast.makeText(GWApplication.getApplication().getApplicationContext(), text, Toast.LENGTH_SHORT);
	} else {
	    toast.setText(text);
	}
	toast.show();
    }

    public static void showToast(int text, int gravity) {
	if (toast == null) {
	    toast = Toast.makeText(GWApplication.getApplication().getApplicationContext(), text, Toast.LENGTH_SHORT);
	} else {
	    toast.setText(text);
	}
	toast.setGravity(gravity, 0, 0);
	toast.show();
    }

    public static void showToastImage(int imageRes) {
	// A new Toast per call, so the image never replaces or changes the shared text Toast.
	Toast t = new Toast(GWApplication.getApplication());
	t.setDuration(2000);
	t.setGravity(Gravity.CENTER, 0, 0);
	ImageView iv = new ImageView(GWApplication.getApplication());
	iv.setImageResource(imageRes);
	t.setView(iv);
	t.show();
    }

    public static void showToast(int text, String addText) {
	// The resource text and the extra text are joined on two lines, e.g. resource "Saved" plus "3
	// items" gives "Saved\n3 items".
	String message = GWApplication.getApplication().getString(text) + "\n" + addText;
	if (toast == null) {
	    toast = Toast.makeText(GWApplication.getApplication().getApplicationContext(), message, Toast.LENGTH_SHORT);
	} else {
	    toast.setText(message);
	}
	toast.show();
    }

    public static void showToast(int text, String addText, int gravity) {
	String message = GWApplication.getApplication().getString(text) + "\n" + addText;
	if (toast == null) {
	    toast = Toast.makeText(GWApplication.getApplication().getApplicationContext(), message, Toast.LENGTH_SHORT);
	} else {
	    toast.setText(message);
	}
	toast.setGravity(gravity, 0, 0);
	toast.show();
    }

    /**
     * The duration is used only when the shared Toast is first created; once it exists, later
     * calls keep the duration it was made with.
     */
    public static void showToast(String text, int gravity, int duration) {
	if (toast == null) {
	    toast = Toast.makeText(GWApplication.getApplication(), text, duration);
	} else {
	    toast.setText(text);
	}
	toast.show();
	toast.setGravity(gravity, 0, 0);
	toast.show();
    }

}
