/*
 * Switches between a credit-card and a debit-card fragment in one container. It writes the
 * card-type keys into the shared paras bundle and hands that bundle to the shown fragment through
 * refreshData. The credit fragment is added first; the two buttons rewrite the keys and swap
 * fragments, and fragments can request a swap through onFragmentHandle. Results matching
 * zhongzhuan.resultCode are passed on to the caller.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.evmeren.pay.sdk.fragement.SDK_CreditFragment;
import cn.com.evmeren.pay.sdk.fragement.SDK_DebitFragment;
import cn.com.evmeren.pay.sdk.libs.AppState;
import cn.com.evmeren.pay.sdk.libs.BaseFragment;
import cn.com.evmeren.pay.sdk.libs.BaseFragmentActivity;
import cn.com.evmeren.pay.sdk.utils.KeyBroadCastReceiver;
import cn.com.evmeren.pay.sdk.utils.StringUtils;

public class SDK_CreditDebitChooseActivity extends BaseFragmentActivity implements
		View.OnClickListener, BaseFragment.OnFragmentHandleListener {

	

	private Button creditButton, debitButton;
	private FragmentTransaction transaction;
	private ImageView backImage;
	
	public static int resultCode=10;
	private void showFragment(int page) {
		// The button states follow the page; any page other than 1 or 2 clears both and swaps
		// nothing.
		creditButton.setSelected(page == 1);
		debitButton.setSelected(page == 2);
		switch (page) {
		case 1:
			// isBack is false, so replaceFragment does not apply the slide animations passed here.
			replaceFragment(R.id.fragment_container, creditFragment,
					R.anim.sdk_fragment_slide_left_enter,
					R.anim.sdk_fragment_slide_left_exit,
					R.anim.sdk_fragment_slide_right_enter,
					R.anim.sdk_fragment_slide_right_exit, false, paras);

			break;
		case 2:
			replaceFragment(R.id.fragment_container, debitFragment,
					R.anim.sdk_fragment_slide_left_enter,
					R.anim.sdk_fragment_slide_left_exit,
					R.anim.sdk_fragment_slide_right_enter,
					R.anim.sdk_fragment_slide_right_exit, false, paras);

			break;

		default:
			break;
		}
	}

	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_deb_crd_choose);
		initLayout();
		bindViews();
		initFragments();
		
		
	}

	private void initLayout() {

	}

	private void bindViews() {
		creditButton = (Button) findViewById(R.id.btn_credit);
		debitButton = (Button) findViewById(R.id.btn_debit);
		creditButton.setSelected(true);
		backImage = (ImageView) findViewById(R.id.back);
		backImage.setOnClickListener(this);
		
		creditButton.setOnClickListener(this);
		debitButton.setOnClickListener(this);
		

	}

	private SDK_CreditFragment creditFragment;
	private SDK_DebitFragment debitFragment;

	/**
	 * The credit fragment is shown first and is given BNKTYP "0", the same as the credit button
	 * sets.
	 */
	public void initFragments() {
		creditFragment = new SDK_CreditFragment();
		debitFragment = new SDK_DebitFragment();

		// Both fragments were just created, so isAdded is false and this block runs on every
		// onCreate.
		if (!creditFragment.isAdded()) {
			paras.putString("BNKTYP", "0");
			paras.putString("DebitCredit", "03");
			paras.putString("CRDTYP", "130001");
			
			// paras.get("DSCP") is dereferenced, so paras must hold DSCP; values other than 8 and
			// 9 leave BUS_TYP and CHOOSE as they already are in the bundle.
			if("8".equals(paras.get("DSCP").toString())){
				paras.putString("BUS_TYP", "08");
				paras.putString("CHOOSE", "YINHANG");
				
			}else if("9".equals(paras.get("DSCP").toString())){
				paras.putString("BUS_TYP", "01");
				paras.putString("CHOOSE", "DIANBAO");
				
			}
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_container, creditFragment);
			transaction.commit();
			// commit() only schedules the transaction, so refreshData reaches the fragment before
			// it is attached.
			creditFragment.refreshData(paras);
		}

	}

	public void replaceFragment(int containerViewId, BaseFragment fragment,
			int anim1, int anim2, int anim3, int anim4, boolean isBack,
			Bundle params) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (isBack) {
			transaction.setCustomAnimations(anim1, anim2, anim3, anim4);
		}
		transaction.replace(containerViewId, fragment);
		transaction.commit();
		// Every switch passes the same paras object, so both fragments see the keys written by the
		// latest button press.
		if (params != null)
			fragment.refreshData(params);

	}

	@Override
	protected void onActivityResult(int requestCodes, int resultCodes,
			Intent data) {
		super.onActivityResult(requestCodes, resultCodes, data);

		// A matching result is passed unchanged to this screen's caller and this screen closes;
		// other codes are ignored.
		if (zhongzhuan.resultCode == resultCodes) {
			this.setResult(zhongzhuan.resultCode, data);
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_credit) {
			
			// Credit sets BNKTYP 0 and CRDTYP 130001, debit below sets 1 and 130002, and both set
			// DebitCredit 03.
			paras.putString("BNKTYP", "0");
			paras.putString("DebitCredit", "03");
			paras.putString("CRDTYP", "130001");
			if("8".equals(paras.get("DSCP").toString())){
				paras.putString("CHOOSE", "YINHANG");
				paras.putString("BUS_TYP", "08");
				
			}else if("9".equals(paras.get("DSCP").toString())){
				paras.putString("CHOOSE", "DIANBAO");
				paras.putString("BUS_TYP", "01");
				
			}
			showFragment(1);

		} else if (v.getId() == R.id.btn_debit) {
			paras.putString("BNKTYP", "1");
			paras.putString("DebitCredit", "03");
			paras.putString("CRDTYP", "130002");
			if("8".equals(paras.get("DSCP").toString())){
				paras.putString("CHOOSE", "YINHANG");
				paras.putString("BUS_TYP", "08");
				
			}else if("9".equals(paras.get("DSCP").toString())){
				paras.putString("CHOOSE", "DIANBAO");
				paras.putString("BUS_TYP", "01");
				
			}
			showFragment(2);

		} else if (v.getId() == R.id.back) {
			finish();
		}

	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the flag on the shared KeyBroadCastReceiver instance whenever this screen is
		// destroyed.
		KeyBroadCastReceiver.getInstance().setFlag(true);
	}




	@Override
	public void onFragmentHandle(String tag) {
		// A switch by tag only swaps fragments; unlike the buttons, it leaves the card-type keys
		// in paras unchanged.
		if (StringUtils.string(tag).equals(AppState.PAGE1)) {
			showFragment(1);
		} else if (StringUtils.string(tag).equals(AppState.PAGE2)) {
			showFragment(2);
		} 
	}




	@Override
	protected void onResume() {
		super.onResume();
		
	}

}
