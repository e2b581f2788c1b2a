/*
 * Runnable for SDK_PaySuccessActivity that re-posts itself on the activity's handler ten seconds
 * ahead, then sets zhongzhuan.resultCode with the current intent and finishes. Exceptions are only
 * printed.
 */
package cn.com.evmeren.pay.sdk.dialog;

import cn.com.evmeren.pay.sdk.zhongzhuan;

class PaySuccessRunnable implements Runnable {
	final SDK_PaySuccessActivity activity;

	PaySuccessRunnable(SDK_PaySuccessActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		try {
			activity.handler.postDelayed(this, 10000);// 10秒后再次执行
			activity.setResult(
					zhongzhuan.resultCode,
					activity.getIntent());
			activity.finish();// 关闭本页
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
