/*
 * Builds AlertDialog instances with a positive button and an optional negative button that share
 * one click listener. getInstance stores the given activity in a static field on every call and
 * returns a single shared instance, so the convenience overloads use whichever activity was passed
 * most recently. Call getInstance with the current activity before each use.
 */
package com.dornevan.gwsc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dornevan.gwsc.R;

public class DialogYesNoUtil {
	private static Context context;
	private static DialogYesNoUtil instance;

	public static DialogYesNoUtil getInstance(Activity activity){
		// Overwritten on each call, even when the instance already exists; the activity stays
		// referenced from this static field afterwards.
		context = activity;
		if (instance == null){
			instance = new DialogYesNoUtil();
		}
		return  instance;
	}

	public  Dialog showYesNoDialog( View view, String title
									, DialogInterface.OnClickListener listener){
		// Uses the shared OK and Cancel strings, with no message; this overload also shows no
		// icon.
		return showYesNoDialog(context.getString(R.string.ok),
				context.getString(R.string.cancel), null, view, 0, title, listener);
	}

	public  Dialog showYesNoDialog( View view, int titleIcon, String title,
											  DialogInterface.OnClickListener listener) {
		return showYesNoDialog(context.getString(R.string.ok),
				context.getString(R.string.cancel), null, view, titleIcon, title, listener);
	}

	public  Dialog showYesNoDialog(String yesText, String noText,
											 String message, View view, int titleIcon, String title,
											 DialogInterface.OnClickListener listener){
		Dialog d = createYesNoDialog(context, yesText, noText, message,
				view, titleIcon, title, listener);
		d.show();
		return d;
	}

	/**
	 * Uses the context argument rather than the static field. The listener receives
	 * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE as which, so it can tell the buttons
	 * apart. A null noText, a titleIcon of 0 or a null title leaves out that part.
	 */
	public  Dialog createYesNoDialog(Context context,
												   String yesText, String noText, String message,
												   View view, int titleIcon, String title,
												   DialogInterface.OnClickListener listener){
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setMessage(message).setView(view)
				.setPositiveButton(yesText, listener);
		if (noText != null) {
			b.setNegativeButton(noText, listener);
		}
		if (titleIcon != 0) {
			b.setIcon(titleIcon);
		}
		if (title != null) {
			b.setTitle(title);
		}
		return b.create();
	}

}
