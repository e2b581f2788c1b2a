/*
 * Holds a single shared static list that SDK screens append themselves to in onCreate.
 */
package cn.com.evmeren.pay.sdk.activities;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    public static List<Activity> activities = new ArrayList<Activity>();
}
