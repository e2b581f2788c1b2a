/*
 * Confirms removal of a bound card by asking for the payment password in a protected input widget.
 * It reuses the account-payment layout, hides the SMS code row and changes the title. Card details
 * and the bound-card id come from the launch extras. Commit hands the password widget to
 * DeleteCardEncryptPwd, and submitDelete posts the session and card id to the unbind endpoint,
 * with DeleteCardPayCallback handling the reply. sendSmsCode and the countdown timer stay
 * reachable by package classes, though the code row is hidden.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cloudcore.iprotect.plugin.CEditText;
import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.app.ShopMobilePay_Config;
import cn.com.evmeren.pay.sdk.keyboard.InitCEditText;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.zhongzhuan;

import java.util.HashMap;
import java.util.Map;

public class SDK_DeleteCardActivity extends BaseActivity implements View.OnClickListener{
    private View inputLayout;
    private EditText smsCodeInput;
    private Button sendCodeButton;
    private TextView commitBtn;
    private TextView backBtn;
    private TextView titleView;
    private LinearLayout sendCodeLayout;
    CEditText payPwdInput ;
    String tempValue ;
    SendCodeTimer codeTimer;
    private String sessionId;
    private String orderNo;
    private String bankNo;
    private String cardLastDigits;           //卡号尾号
    private String bankName;
    /**
     * Sent as CARDID by submitDelete; of the card details read in initData, only this one goes
     * into the request.
     */
    private String bindCardId;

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
        sendCodeLayout = (LinearLayout)findViewById(R.id.ly_send_code_zear);
        // With this row hidden, the screen never collects an SMS code from the user.
        sendCodeLayout.setVisibility(View.GONE);
        titleView = (TextView)findViewById(R.id.tv_input_title);
        inputLayout = findViewById(R.id.input_layout);
        smsCodeInput = (EditText)findViewById(R.id.textView1);
        sendCodeButton = (Button)findViewById(R.id.button1);
        commitBtn = (TextView)findViewById(R.id.commit_btn);
        backBtn = (TextView)findViewById(R.id.back_btn4);
        payPwdInput = (CEditText)findViewById(R.id.input_pay_psw);
        CEditText CEditText = payPwdInput;
        InitCEditText initCEditText=new InitCEditText();
        initCEditText.initEditText(CEditText,"CC-iProtect  Plugin",false);
        // The hint is set in code because this screen shares its layout with the payment screen.
        payPwdInput.setHint("请输入支付密码!");
        payPwdInput.clear();
        titleView.setText("确认删除");
        commitBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        sendCodeButton.setOnClickListener(new DeleteCardClickListener(SDK_DeleteCardActivity.this));
    }

    private void initData(){
        codeTimer = new SendCodeTimer(60000,1000);
        // paras comes from BaseActivity and is null without extras; every card field then stays
        // null.
        if(paras!=null){
            sessionId = paras.getString("SESSIONID");
            orderNo = paras.getString("ORDNO");
            bankNo = paras.getString("BNKNO");
            cardLastDigits = paras.getString("CRDNOLAST");
            bankName = paras.getString("BNKNM");
            bindCardId = paras.getString("BIND_CRD_ID");
        }
    }

    /**
     * Accepts 8 to 12 characters, more than the 6-character minimum on the payment screen; a
     * 7-character entry, for example, is cleared without any message. Rejections hide the progress
     * dialog and clear the field but show no toast. The request that follows carries only the
     * session and the card id.
     */
    final void submitDelete(){
        if(payPwdInput.getLength() == 0){
            if(progressDialog.isShowing()){
                progressDialog.hide();
            }
            payPwdInput.clear();
        }else if(payPwdInput.getLength() >=8 && payPwdInput.getLength() <= 12){
            progressDialog.show();
            Map<String,String> paras = new HashMap<String,String>();
            // The session comes from the launch extras, while the payment screen reads it from
            // GlobalStringStore.
            paras.put("SESSIONID", this.sessionId);
            paras.put("CARDID",bindCardId);
            InvokeHTTP.getInstance().invoke(ShopMobilePay_Config.SDK4080610, paras,
                    new DeleteCardPayCallback(SDK_DeleteCardActivity.this));

        }else{
            if(progressDialog.isShowing()){
                progressDialog.hide();
            }
            payPwdInput.clear();
        }
    }

    /**
     * Asks for an SMS code with usage type 5 and no mobile number key; DeleteCardCodeCallback
     * handles the reply.
     */
    protected void sendSmsCode(){
        progressDialog.show();
        Map<String,String> paras = new HashMap<String,String>();
        paras.put("SESSIONID", this.sessionId);
        paras.put("USETYP","5");
        InvokeHTTP.getInstance().invoke(ShopMobilePay_Config.SDK4080030, paras,
                new DeleteCardCodeCallback(SDK_DeleteCardActivity.this));
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the transfer result code closes this screen and forwards the data; this screen does
        // not handle the balance result code.
        if(zhongzhuan.resultCode == resultCode){
            setResult(zhongzhuan.resultCode,data);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.commit_btn){
            new DeleteCardEncryptPwd(this,SDK_DeleteCardActivity.this).startEncrypt(payPwdInput);
        }else if(view.getId() == R.id.back_btn4){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes without a result; any other key returns false, so it is reported as not
        // handled.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * Each tick disables the send-code button and shows the seconds left out of 60; onFinish
     * restores the label and makes the button clickable again.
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
