/*
 * Drives one round of password-field encryption. A startEncrypt overload stores one, two or four
 * CEditText fields, shows a loading dialog and asks the server for a public key. The callback
 * gives the key and server time to each field and reads each encrypted value through
 * InitCEditText.getPinValue. It then reports to the abstract encryption_Result overloads that a
 * subclass implements. A success with a fourth field goes to the seven-argument form, other
 * successes and rejections go to the five-argument form, and a null response calls both.
 */
package cn.com.evmeren.pay.sdk.keyboard;

import android.app.Dialog;
import android.content.Context;

import cn.cloudcore.iprotect.plugin.CEditText;
import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码加密，该类只作为安全控件加密，不做其它逻辑处理。 主要有两个抽象方法，密码获取签名、密码加密处理结果，不同业务返回的参数不一样。
 * 
 * 
 */
public abstract class EncryptPwd {
	/**
	 * Created anew by each startEncrypt call and hidden as soon as the key request answers.
	 */
	protected Dialog progressDialog = null;
	Context context;
	String mPubKey;
	/**
	 * Server time from SYS_DATA, passed to every getPinValue call.
	 */
	String mServerTime;
	/**
	 * mPwd2 to mPwd4 are assigned only when the matching field is non-null.
	 */
	String mPwd;
	String mPwd2;
	String mPwd3;
	String mPwd4;

	public EncryptPwd(Context context) {
		this.context = context;
	}

	// 1次密码加密
	public void startEncrypt(CEditText edt_Pwd) {
		this.edt_Pwd = edt_Pwd;
		this.edt_Pwd2 = null;
		progressDialog = DialogUtil.createLoadingDialog(context,
				R.layout.sdk_activity_loading_common);
		progressDialog.show();
		// Results never come back as a return value; they arrive only through encryption_Result
		// from the callback.
		getPublicKey();
	}

	// 2次密码加密
	public void startEncrypt(CEditText edt_Pwd, CEditText edt_Pwd2) {
		this.edt_Pwd = edt_Pwd;
		this.edt_Pwd2 = edt_Pwd2;
		progressDialog = DialogUtil.createLoadingDialog(context,
				R.layout.sdk_activity_loading_common);
		progressDialog.show();
		getPublicKey();
	}

	// 4次密码加密
	public void startEncrypt(CEditText edt_Pwd, CEditText edt_Pwd2,
			CEditText edt_Pwd3, CEditText edt_Pwd4) {
		this.edt_Pwd = edt_Pwd;
		this.edt_Pwd2 = edt_Pwd2;
		this.edt_Pwd3 = edt_Pwd3;
		this.edt_Pwd4 = edt_Pwd4;
		progressDialog = DialogUtil.createLoadingDialog(context,
				R.layout.sdk_activity_loading_common);
		progressDialog.show();
		getPublicKey();
	}

	// 获取公钥
	private void getPublicKey() {
		Map<String, String> data = new HashMap<String, String>();
		// 获取公钥01
		data.put("DATA_TYPE", "01");
		InvokeHTTP.getInstance().invoke("rest/othermob/querydata", data,
				new InvokeHTTP.InvokeCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void execute(Object result) {
						// Hidden before any branch runs, so every outcome clears the loading
						// state.
						progressDialog.hide();
						if (result != null) {
							Map<String, String> map = (Map<String, String>) result;
							String repcd = map.get("repcd");
							// MCA00000 marks success and is passed back as msg. Any other code is
							// passed through unchanged as msg on failure.
							if ("MCA00000".equals(repcd)) {
								mServerTime = map.get("SYS_DATA");
								mPubKey = map.get("PUB_KEY");
								// Every field gets the key before any field value is read.
								edt_Pwd.publicKeyAppModulus(mPubKey);
								if (edt_Pwd2 != null)
									edt_Pwd2.publicKeyAppModulus(mPubKey);
								if (edt_Pwd3 != null)
									edt_Pwd3.publicKeyAppModulus(mPubKey);
								if (edt_Pwd4 != null)
									edt_Pwd4.publicKeyAppModulus(mPubKey);
								// 获取加密后的密码
								try {
									mPwd = InitCEditText.getPinValue(edt_Pwd,
											mServerTime);
									if (edt_Pwd2 != null)
										mPwd2 = InitCEditText.getPinValue(
												edt_Pwd2, mServerTime);
									if (edt_Pwd3 != null)
										mPwd3 = InitCEditText.getPinValue(
												edt_Pwd3, mServerTime);
									// The four-field case reports here and returns, so the
									// five-argument call below is skipped.
									if (edt_Pwd4 != null) {
										mPwd4 = InitCEditText.getPinValue(
												edt_Pwd4, mServerTime);
										encryption_Result(true, null, mPwd,
												mPwd2, mPwd3, mPwd4, "MCA00000");
										return;
									}
								} catch (Exception e) {
									// A failed read is only printed. Control then falls to the
									// five-argument success call with whatever values were read so
									// far.
									e.printStackTrace();
								}

								encryption_Result(true, null, mPwd, mPwd2,
										"MCA00000");
							} else {
								encryption_Result(false, "OSDKMCA1/SDK4080620.dom", null, null,
										repcd);
							}
						} else {
							// A null result counts as a network failure and is reported through
							// both overloads, so a subclass sees it whichever form it handles.
							encryption_Result(false, "OSDKMCA1/SDK4080620.dom", null, null,
									context.getResources().getString(
											R.string.network_not_work));
							// 4次时，服务器连接不上的失败回调
							encryption_Result(false, "OSDKMCA1/SDK4080620.dom", null, null,
									null, null, context.getResources()
											.getString(R.string.network_not_work));
						}
					}
				});

	}

	// 密码键盘对象
	CEditText edt_Pwd;
	/**
	 * These and edt_Pwd are set by startEncrypt. edt_Pwd must be non-null because its key is set
	 * unconditionally, while null fields here are skipped.
	 */
	CEditText edt_Pwd2;
	CEditText edt_Pwd3;
	CEditText edt_Pwd4;

	// 回调方法
	public abstract void encryption_Result(Boolean isSuccessed, String signfile,
			String pwd, String pwd2, String msg);

	/**
	 * This form carries all four encrypted values.
	 */
	public abstract void encryption_Result(Boolean isSuccessed, String signfile,
			String pwd, String pwd2, String pwd3, String pwd4, String msg);

}
