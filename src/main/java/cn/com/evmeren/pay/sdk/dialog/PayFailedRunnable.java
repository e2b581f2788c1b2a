/*
 * Runnable that closes SDK_PayFaileActivity with zhongzhuan.resultCode. Each run first re-posts
 * itself on the activity's handler ten seconds ahead, and any exception is only printed.
 */
package cn.com.evmeren.pay.sdk.dialog;

import cn.com.evmeren.pay.sdk.zhongzhuan;

class PayFailedRunnable implements Runnable {
	final SDK_PayFaileActivity activity;

	PayFailedRunnable(SDK_PayFaileActivity activity){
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
