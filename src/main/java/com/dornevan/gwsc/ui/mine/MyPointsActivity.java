/*
 * Shows the user's current points: onCreate fires the points request and onEventRunEnd writes the
 * reply's "current" field into the single text view.
 */
package com.dornevan.gwsc.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 *
 */
public class MyPointsActivity extends XBaseActivity {
	@ViewInject(id=R.id.tv_mypoints)
	public TextView tv_mypoints;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		pushEvent(GWEventCode.HTTP_MyPoints);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.my_points;
		ba.mAddBackButton = true;
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == GWEventCode.HTTP_MyPoints){
			if(event.isSuccess()){
				JSONObject mp = event.findReturnParam(JSONObject.class);
				// If the reply lacks a "current" field, the exception is only printed and the text
				// view keeps its previous content; a failed request leaves it unchanged too.
				try {
					tv_mypoints.setText(mp.getString("current"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
