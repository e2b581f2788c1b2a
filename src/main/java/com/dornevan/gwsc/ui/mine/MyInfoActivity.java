/*
 * Loads the user's info once and fills the form from it. On save it sends the edited nickname,
 * sex, birthday and email together with every other field of the loaded info, and closes the
 * screen when the change succeeds. Saving does nothing until the load has succeeded.
 */
package com.dornevan.gwsc.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.UserInfo;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 个人信息：显示账号信息，可修改昵称、性别、生日、邮箱
 */
public class MyInfoActivity extends XBaseActivity implements View.OnClickListener {

	/** 性别取值：1男 2女 */
	private static final String SEX_MALE = "1";
	private static final String SEX_FEMALE = "2";

	@ViewInject(id = R.id.myaccount_account)
	public TextView mTextViewAccount;
	@ViewInject(id = R.id.myaccount_mobile)
	public TextView mTextViewMobile;
	@ViewInject(id = R.id.myaccount_points)
	public TextView mTextViewPoints;
	@ViewInject(id = R.id.myaccount_nickname)
	public EditText mEditTextNickname;
	@ViewInject(id = R.id.myaccount_sex_male)
	public RadioButton mRadioButtonMale;
	@ViewInject(id = R.id.myaccount_sex_female)
	public RadioButton mRadioButtonFemale;
	@ViewInject(id = R.id.myaccount_birthday)
	public EditText mEditTextBirthday;
	@ViewInject(id = R.id.myaccount_email)
	public EditText mEditTextEmail;

	private UserInfo mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		findViewById(R.id.myaccount_save).setOnClickListener(this);
		pushEvent(GWEventCode.HTTP_GetUserInfo);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.activity_myaccount;
		ba.mTitleTextStringId = R.string.myaccount_title;
		ba.mAddBackButton = true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.myaccount_save) {
			// Nothing can be saved before the user info has arrived.
			if (mUserInfo == null) {
				return;
			}
			// With neither button checked, the sex value that was loaded is sent back unchanged.
			String sex = mRadioButtonMale.isChecked() ? SEX_MALE
					: mRadioButtonFemale.isChecked() ? SEX_FEMALE : mUserInfo.sex;
			// Trimmed; this one birthday text fills two consecutive parameters of the request.
			String birthday = mEditTextBirthday.getText().toString().trim();
			// The fields not shown here are sent back as they came, so saving leaves them unchanged.
			pushEvent(GWEventCode.HTTP_ModifyUserInfo,
					mEditTextEmail.getText().toString().trim(),
					mUserInfo.mobile,
					mEditTextNickname.getText().toString().trim(),
					sex,
					birthday,
					birthday,
					mUserInfo.hobby,
					mUserInfo.name,
					mUserInfo.regions,
					mUserInfo.addressDetail,
					mUserInfo.head,
					mUserInfo.marriage,
					mUserInfo.income,
					mUserInfo.idcard,
					mUserInfo.education,
					mUserInfo.industry,
					mUserInfo.companyAddress);
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == GWEventCode.HTTP_GetUserInfo) {
			if (event.isSuccess()) {
				// Kept for the save, which sends the unedited fields back from this object.
				mUserInfo = event.findReturnParam(UserInfo.class);
				mTextViewAccount.setText(mUserInfo.loginAccount);
				mTextViewMobile.setText(mUserInfo.mobile);
				mTextViewPoints.setText(mUserInfo.nowIntegral);
				mEditTextNickname.setText(mUserInfo.nickname);
				mEditTextBirthday.setText(mUserInfo.birthdayStr);
				mEditTextEmail.setText(mUserInfo.email);
				// Each button is set on its own, so a stored sex such as "0" leaves both
				// unchecked, and a later save sends "0" back.
				mRadioButtonMale.setChecked(SEX_MALE.equals(mUserInfo.sex));
				mRadioButtonFemale.setChecked(SEX_FEMALE.equals(mUserInfo.sex));
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_ModifyUserInfo) {
			// A failed save keeps the screen open with the user's edits.
			if (event.isSuccess()) {
				mToastManager.show(R.string.myaccount_save_success);
				finish();
			}
		}
	}
}
