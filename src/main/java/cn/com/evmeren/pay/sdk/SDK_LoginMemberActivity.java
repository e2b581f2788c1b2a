/*
 * Shows a screen for choosing how to bind an account. Two checkboxes choose between registering a
 * new bound account and binding an existing one, and the new-account option starts checked.
 * Confirm copies the merchant account and number into paras when they are non-empty, then opens
 * the register-bind screen (request 68) or the existing-bind screen (69). onActivityResult turns
 * 68 from the register screen into requestAddCard and passes resultCodeRefresh and
 * resultCodeBalance through unchanged, closing this screen each time. Unlike the other screens
 * here, it does not add itself to ActivityStack.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.evmeren.pay.sdk.libs.BaseActivity;

/**
 * 商城会员登录界面，引导用户通过注册新账户或绑定现有账户
 * 
 *
 */
public class SDK_LoginMemberActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout newAccountLayout;
	private LinearLayout existingAccountLayout;
	CheckBox newAccountCheck;
	CheckBox existingAccountCheck;
	/** 确认 */
	private Button sureButton;
	private String shopLoginAccount;
	private String accessMerchantNo;

	private ImageView backButton;

	private void readIntentParams() {
		if (paras != null) {
			shopLoginAccount = paras.getString("SHOPLOGINACCOUNT");
			accessMerchantNo = paras.getString("ACCESSMERCHANTNO");
		}
	}

	private void initViews() {
		newAccountLayout = (LinearLayout) findViewById(R.id.ly_new_account);
		existingAccountLayout = (LinearLayout) findViewById(R.id.ly_existing_account);

		newAccountCheck = (CheckBox) findViewById(R.id.cb_new_account);
		existingAccountCheck = (CheckBox) findViewById(R.id.cb_existing_account);

		sureButton = (Button) findViewById(R.id.sure);
		backButton = (ImageView) findViewById(R.id.imageView1);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		// The box is checked before the change listeners are attached, so this initial check does
		// not trigger them.
		newAccountCheck.setChecked(true);
		sureButton.setOnClickListener(this);
		newAccountCheck.setOnCheckedChangeListener(new MemberOptionNewListener(this));
		existingAccountCheck.setOnCheckedChangeListener(new MemberOptionExistingListener(this));
	}

	private void submitBindChoice() {
		if (!TextUtils.isEmpty(shopLoginAccount)) {
			paras.putString("SHOPLOGINACCOUNT", shopLoginAccount);
		}
		if (!TextUtils.isEmpty(accessMerchantNo)) {
			paras.putString("ACCESSMERCHANTNO", accessMerchantNo);
		}
		// New account is tested first, so it wins if both boxes are ticked; with neither ticked, a
		// toast asks for a binding method.
		if (newAccountCheck.isChecked()) {
			invokeActivity(SDK_RegisterBindAccountActivity.class, null, paras, 68);
		} else if (existingAccountCheck.isChecked()) {
			invokeActivity(SDK_ExistBindAccountActivity.class, null, paras, 69);
		} else {
			alertToast("请选择绑定方式");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 68 result is forwarded, renamed to requestAddCard, only when it answers request 68 and
		// carries data; otherwise the screen stays open.
		if (resultCode == 68) {// 绑定成功
			if (requestCode == 68) {
				if (data != null) {
					setResult(SDK_MixPayMainActivity.requestAddCard, data);
					finish();
				}
			}
		} else if (resultCode == SDK_MixPayMainActivity.resultCodeRefresh) {
			if (data != null) {
				setResult(SDK_MixPayMainActivity.resultCodeRefresh, data);
				finish();
			}
		} else if (SDK_MixPayMainActivity.resultCodeBalance == resultCode) {
			// The balance result is passed up even when data is null, and the screen closes.
			setResult(SDK_MixPayMainActivity.resultCodeBalance, data);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_member_login);
		readIntentParams();
		initViews();
		bindListeners();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.sure) {
			submitBindChoice();
		} else if (view.getId() == R.id.imageView1) {
			finish();
		}
	}

}
