/*
 * Screen for paying an order by card with a payment password plus an SMS code. onCreate builds the
 * views and reads SESSIONID, CARDID and ORDNO from the inherited paras Bundle. The send-code
 * button goes through sendSmsCode, while the commit button starts password encryption through a
 * callback built with this activity. submitPayment checks the password length, txnId and the SMS
 * code before posting everything to rest/consumemob/quickpay. Results from child screens that
 * carry zhongzhuan.resultCode are passed up, and this screen closes.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.cloudcore.iprotect.plugin.CEditText;
import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.SDK_FindPayPwdInputActivity;
import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.keyboard.InitCEditText;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils2.GlobalStringStore;
import cn.com.evmeren.pay.sdk.zhongzhuan;

import java.util.HashMap;
import java.util.Map;

/***
 * 快捷支付
 */

public class SDK_QuickPayActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Package-visible, unlike the other views, so classes in this package can reach it.
     */
    CEditText passwordInput;
    private TextView commitButton, backButton;
    private Button sendCodeButton;
    private View inputLayout;
    private EditText smsCodeInput;
    /**
     * Package-visible countdown; while it runs, the send-code button cannot be clicked.
     */
    ResendTimer resendTimer;

    private String sessionId, cardId, orderNo;
    /**
     * payPassword and txnId are package-visible and are not set in this class; submitPayment sends
     * whatever they hold, and an empty txnId blocks submission.
     */
    String payPassword;
    private String clientIp;
    String txnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sdk_input_tfaccount_dialog);
        // Registered in the shared ActivityStack list before the views are built.
        ActivityStack.activities.add(this);

        this.initViews();
        this.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }

    private void initViews() {
        this.inputLayout = this.findViewById(R.id.input_layout);
        smsCodeInput = (EditText) this.findViewById(R.id.textView1);
        sendCodeButton = (Button) this.findViewById(R.id.button1);
        commitButton = (TextView) this.findViewById(R.id.commit_btn);
        backButton = (TextView) this.findViewById(R.id.back_btn4);
        passwordInput = (CEditText) this.findViewById(R.id.input_pay_psw);
        new InitCEditText().initEditText(passwordInput, "CC-iProtect  Plugin", false);
        commitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(new QuickPayClickListener(this));
        findViewById(R.id.forget).setOnClickListener(this);

        // Every visit starts with an empty password field.
        passwordInput.clear();
    }

    private void initData() {
        // 60,000 ms in total with 1,000 ms ticks gives about sixty ticks, each showing the whole
        // seconds remaining.
        this.resendTimer = new ResendTimer(60 * 1000, 1000);

        // If paras is null, the three ids stay null; submitPayment and sendSmsCode read ORDNO from
        // paras directly rather than from orderNo.
        if (paras != null) {
            this.sessionId = paras.getString("SESSIONID");
            this.cardId = paras.getString("CARDID");
            this.orderNo = paras.getString("ORDNO");
        }
    }

    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Restores the button label and its clickability when the countdown ends.
         */
        @Override
        public void onFinish() {
            sendCodeButton.setText("获取校验码");
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: with 45,700 ms left, the button reads 45秒重新发送.
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(millisUntilFinished / 1000
                    + "秒重新发送");
        }
    }

    /**
     * The checks run in order: empty password, length outside 6 to 16, missing txnId, then blank
     * SMS code. Each failed check hides the progress dialog if it is showing and returns early,
     * and only the first two also clear the password field.
     */
    final void submitPayment() {
        /*1.check input*/
        if (passwordInput.getLength() == 0) {
            if (progressDialog.isShowing()) {
                progressDialog.hide();
            }

            this.alertToast("请输入支付密码");
            passwordInput.clear();
            return;
        }
        // For example, a 5-character password fails here and the field is cleared, and so does a
        // 17-character one.
        if (passwordInput.getLength() < 6 || passwordInput.getLength() > 16) {
            if (progressDialog.isShowing()) {
                progressDialog.hide();
            }
            alertToast(this.getString(R.string.pwd_length));
            passwordInput.clear();
            return;
        }

        // txnId 为空表示还没有获取短信，提示用户获取
        if (TextUtils.isEmpty(txnId)) {
            if (progressDialog.isShowing()) {
                progressDialog.hide();
            }
            alertToast("您还没有获取短信，请点击发送短信按钮");
            return;
        }
        // 内容为空
        if (TextUtils.isEmpty(smsCodeInput.getText().toString().trim())) {
            if (progressDialog.isShowing()) {
                progressDialog.hide();
            }

            alertToast("请输入短信校验码");
            return;
        }

        /***
         *  提交数据
         */
        progressDialog.show();

        Map<String, String> params = new HashMap<>();
        // SESSIONID comes from GlobalStringStore, not from the sessionId read in initData.
        params.put("SESSIONID", GlobalStringStore.getValue());
        params.put("ORDNO", paras.getString("ORDNO"));
        params.put("PAY_PWD", payPassword);
        params.put("MSGPSW", smsCodeInput.getText().toString());
        params.put("CARDID", cardId);
        params.put("TXNID", txnId);
        params.put("CLIENTIP", clientIp);

        // The reply goes to a QuickPayResultCallback built with this activity.
        InvokeHTTP.getInstance().invoke("rest/consumemob/quickpay", params,
                new QuickPayResultCallback(this));
    }

    /**
     * Shows the progress dialog and requests an SMS code for this card and order; the reply goes
     * to a SendCodeCallback built with this activity.
     */
    protected void sendSmsCode() {
        progressDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("CARDID", cardId);
        params.put("ORDERNO", paras.getString("ORDNO"));
        params.put("SESSIONID", GlobalStringStore.getValue());
        params.put("MBL_NO", "");
        params.put("USETYP", "5");

        InvokeHTTP.getInstance().invoke("rest/phonecodemob/sendphonecode",
                params, new SendCodeCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only zhongzhuan.resultCode is passed on; any other result from a child screen leaves
        // this screen open.
        if (resultCode == zhongzhuan.resultCode) {
            setResult(zhongzhuan.resultCode, data);
            this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.commit_btn) {
            // The commit button only starts encryption of passwordInput; the callback built with
            // this activity handles what follows.
            new QuickPayEncryptPwdCallback(this, this).startEncrypt(passwordInput);
        } else if (view.getId() == R.id.back_btn4) {
            this.finish();
        } else if (view.getId() == R.id.forget) {
            // MODE FDPAY is written into the shared paras before SDK_FindPayPwdInputActivity is
            // launched with request code 41.
            paras.putString("MODE", "FDPAY");
            invokeActivity(SDK_FindPayPwdInputActivity.class, null, paras, 41);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without setting a result; other keys return false and do not
        // reach the superclass handler.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return true;
        }

        return false;
    }
}
