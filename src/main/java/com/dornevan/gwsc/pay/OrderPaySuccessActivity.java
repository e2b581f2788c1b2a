/*
 * Shows a payment-success screen that returns to MainActivity after a 10-second countdown or when
 * the home button in the title bar is pressed. onCreate injects the views and builds the timer,
 * onResume starts it, and onDestroy cancels it. TimeCount writes the seconds left into tvTime on
 * each tick, then launches MainActivity and finishes the screen when time runs out.
 */
package com.dornevan.gwsc.pay;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.activity.MainActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OrderPaySuccessActivity extends XBaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.tvTime)TextView mTextViewTime;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection fills mTextViewTime, which onTick writes to, so it must run before the timer
		// starts.
		FinalActivity.initInjectedView(this);
		addImageButtonInTitleRight(R.drawable.icon_title_home, R.string.home_title);

		// 倒计时10秒，一次1秒
		time = new TimeCount(10000, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// start() runs on every resume and sets a fresh end time, so returning to this screen
		// restarts the countdown from 10 seconds.
		time.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 一定要销毁
		time.cancel();
	}


	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onTitleRightButtonClicked(View view) {
		super.onTitleRightButtonClicked(view);
		SystemUtils.launchActivity(this, MainActivity.class);
		// finish removes this screen after MainActivity is launched, so pressing back does not
		// return to it.
		finish();
	}

	@Override
	protected void onInitAttribute(BaseAttribute attribute) {
		super.onInitAttribute(attribute);

		attribute.mTitleTextStringId = R.string.onlinepay_zxzf;
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			SystemUtils.launchActivity(OrderPaySuccessActivity.this, MainActivity.class);
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division shows whole seconds left; for example, 9400 ms displays 9.
			mTextViewTime.setText(String.valueOf(millisUntilFinished / 1000));
		}
	}
}
