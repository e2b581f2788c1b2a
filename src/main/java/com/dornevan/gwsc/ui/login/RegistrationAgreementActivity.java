/*
 * Shows the registration agreement screen, configuring only its title and a back button through
 * the base activity hook.
 */
package com.dornevan.gwsc.ui.login;

import com.base.core.BaseActivity;
import com.base.core.XBaseActivity;
import com.dornevan.gwsc.R;

public class RegistrationAgreementActivity extends XBaseActivity{

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.registrationagreement;
		ba.mAddBackButton = true;
	}
}
