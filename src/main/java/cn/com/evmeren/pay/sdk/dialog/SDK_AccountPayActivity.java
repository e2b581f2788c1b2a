/*
 * Collects a payment password through a protected input widget and an SMS code, then posts them
 * with the order number to the order-payment endpoint. Clicking commit hands the password widget
 * to AccountPayEncryptPwd. submitPay is package-visible and reads payPassword, which this class
 * never assigns itself, so payPassword must be filled before submitPay runs;
 * AccountPayResultCallback handles the reply. The send-code button goes to
 * AccountPayClickListener, while sendSmsCode posts to the SMS endpoint with AccountPayCallback.
 * When a screen started from here returns the transfer or balance result code, this screen passes
 * that code up and closes.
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
import cn.com.evmeren.pay.sdk.SDK_MixPayMainActivity;
import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.app.ShopMobilePay_Config;
import cn.com.evmeren.pay.sdk.keyboard.InitCEditText;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils2.GlobalStringStore;
import cn.com.evmeren.pay.sdk.zhongzhuan;

import java.util.HashMap;
import java.util.Map;

public class SDK_AccountPayActivity extends BaseActivity implements View.OnClickListener{

    private View inputLayout;
    private EditText smsCodeInput;
    private Button sendCodeButton;
    private TextView commitBtn;
    private TextView backBtn;
    CEditText payPwdInput ;
    /**
     * Package-visible and set from outside this class; submitPay sends it as PAY_PWD without
     * checking it.
     */
    String payPassword ;

    //60秒发送校验码倒计时
    SendCodeTimer codeTimer;
    private String orderNo;
    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_input_tfaccount_dialog);

        //将当前activity加入到堆栈中
        ActivityStack.activities.add(this);

        initViews();
        initData();
    }

    private void initViews(){
        inputLayout = findViewById(R.id.input_layout);
        smsCodeInput = (EditText)findViewById(R.id.textView1);
        sendCodeButton = (Button)findViewById(R.id.button1);
        commitBtn = (TextView)findViewById(R.id.commit_btn);
        backBtn = (TextView)findViewById(R.id.back_btn4);
        payPwdInput = (CEditText)findViewById(R.id.input_pay_psw);
        CEditText CEditText = payPwdInput;
        InitCEditText initCEditText=new InitCEditText();
        initCEditText.initEditText(CEditText,"CC-iProtect  Plugin",false);
        commitBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // Starts the widget empty so no earlier input carries into this payment.
        payPwdInput.clear();
        sendCodeButton.setOnClickListener(new AccountPayClickListener(this));
        findViewById(R.id.forget).setOnClickListener(this);
    }

    private void initData(){
        codeTimer = new SendCodeTimer(60000,1000);
        // paras is inherited from BaseActivity and is null when no extras were passed; both fields
        // then stay null.
        if(paras!=null){
            sessionId = paras.getString("SESSIONID");
            orderNo = paras.getString("ORDNO");
        }
    }

    /**
     * Checks run in order: empty password, then a length from 6 to 12, then a non-blank SMS code.
     * For example, a 5-character password falls to the last branch, which shows the length message
     * and clears the field. Each rejection hides the progress dialog if it is showing, so the
     * screen is usable again.
     */
    final void submitPay(){
        if(payPwdInput.getLength() == 0){
            if(progressDialog.isShowing()){
                progressDialog.hide();
            }
            alertToast("请输入支付密码");
            payPwdInput.clear();
        }else if(payPwdInput.getLength() >=6 && payPwdInput.getLength() <= 12){
            if(TextUtils.isEmpty(smsCodeInput.getText().toString().trim())){
                if(progressDialog.isShowing()){
                    progressDialog.hide();
                }
                alertToast("请输入短信校验码");
            }else{
                progressDialog.show();
                // This local map shadows the inherited paras Bundle, which is why the order number
                // below is read through this.paras.
                Map<String,String> paras = new HashMap<String,String>();
                // The session comes from GlobalStringStore, not from the sessionId field read in
                // initData.
                paras.put("SESSIONID", GlobalStringStore.getValue());
                paras.put("ORDNO",this.paras.getString("ORDNO"));
                paras.put("PAY_PWD", this.payPassword);
                paras.put("MSGPSW", smsCodeInput.getText().toString().trim());
                InvokeHTTP.getInstance().invoke(ShopMobilePay_Config.SDK4080370, paras
                        , new AccountPayResultCallback(SDK_AccountPayActivity.this));
            }
        }else{
            if(progressDialog.isShowing()){
                progressDialog.hide();
            }
            alertToast(getString(R.string.pwd_length));
            payPwdInput.clear();
        }
    }

    /**
     * Shows the progress dialog, then asks for an SMS code with usage type 9 and an empty mobile
     * number; AccountPayCallback receives the reply.
     */
    protected void sendSmsCode(){
        progressDialog.show();
        Map<String,String> paras = new HashMap<String,String>();
        paras.put("SESSIONID", GlobalStringStore.getValue());
        paras.put("MBL_NO", "");
        paras.put("USETYP", "9");
        InvokeHTTP.getInstance().invoke(ShopMobilePay_Config.SDK4080030, paras,
                new AccountPayCallback(SDK_AccountPayActivity.this));
    }

    /**
     * Either known result code forwards the same code and data to the caller and closes this
     * screen, so a finished flow unwinds through each open screen in turn. Any other code leaves
     * the screen open.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(zhongzhuan.resultCode == resultCode){
			setResult(zhongzhuan.resultCode,data);
            finish();
		}else if(SDK_MixPayMainActivity.resultCodeBalance==resultCode){
            setResult(SDK_MixPayMainActivity.resultCodeBalance,data);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.commit_btn){
            new AccountPayEncryptPwd(this,SDK_AccountPayActivity.this).startEncrypt(payPwdInput);
        }else if(view.getId() == R.id.back_btn4){
            finish();
        }else if(view.getId() == R.id.forget){
            // Adds MODE to the shared paras bundle itself, then passes that bundle with request
            // code 41 to the find-password screen.
            paras.putString("MODE", "FDPAY");
            invokeActivity(SDK_FindPayPwdInputActivity.class, null, paras, 41);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dismiss rather than hide, so the dialog window is released along with the activity.
        progressDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without setting a result; any other key returns false, so it is
        // reported as not handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * Each tick disables the send-code button and shows the whole seconds left. With 60000 ms at
     * 1000 ms steps, the label starts near 60 and counts down. onFinish restores the label and
     * makes the button clickable again.
     */
    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            //millisInFuture计时的总长度（60秒），countDownInterval 计时间隔（1秒）
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText("获取校验码");
            sendCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(millisUntilFinished / 1000+"秒重新发送");
        }

    }
}
