/*
 * Handles the card-removal reply for SDK_DeleteCardDialog. Success returns the dialog's paras to
 * the caller with result code 67 and closes the dialog. Session timeout wipes the saved login
 * state and opens login, and other codes toast repmsg.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.content.Intent;

import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.SDK_LoginActivity;
import cn.com.evmeren.pay.sdk.SDK_MixPayMainActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.Map;

class DeleteCardDialogCallback implements InvokeHTTP.InvokeCallback {
	final SDK_DeleteCardDialog dialog;

	DeleteCardDialogCallback(SDK_DeleteCardDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void execute(Object object) {
        // Hidden unconditionally, before the reply is examined.
        dialog.progressDialog.hide();
        if (object == null || "".equals(object)) {
            dialog.alertToast(R.string.network_not_work2);
            return;
        }

        Map<String, String> map = (Map<String, String>) object;
        if ("MCA00000".equals(map.get("repcd"))) {
            // The result intent carries every entry of the dialog's paras, so the caller receives
            // the same keys the dialog was given.
            Intent intent = new Intent();
            intent.putExtras(dialog.paras);
            // 返回值
            dialog.setResult(67, intent);
            // setResult is called before finish, so the caller's onActivityResult receives code 67
            // along with the intent.
            dialog.finish();
        } else if ("MCA00002".equals(map.get("repcd"))) {
            // session超时，重新进行登录操作
            // 设置提示
            dialog.alertToast("操作超时，请重新登录");
            // 清除登陆状态
            SharePreStore.save(dialog.context, "isLogin", "");
            // 注销账户balance
            SharePreStore.save(dialog.context, "tempBalance", "");
            dialog.invokeActivity(SDK_LoginActivity.class, null, dialog.paras, SDK_MixPayMainActivity.requestBindCard);
        } else {
            // 提示调用错误
            dialog.alertToast(map.get("repmsg").toString());
        }
	}
}
