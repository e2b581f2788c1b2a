/*
 * Asks for a plain confirm or cancel before unbinding a card, with no password. Confirm posts the
 * session and bound-card id from the launch extras to the unbind endpoint, and
 * DeleteCardDialogCallback handles the server reply. Cancel and the back key close the screen.
 * When a started screen returns the transfer or balance result code, this screen passes that code
 * and data to its caller and closes.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.SDK_MixPayMainActivity;
import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.app.ShopMobilePay_Config;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.zhongzhuan;

import java.util.HashMap;
import java.util.Map;

public class SDK_DeleteCardDialog extends BaseActivity implements View.OnClickListener{
    private Button sendCodeButton;
    private Button confirmButton;
    private Button cancelButton;
    private SendCodeTimer codeTimer;
    private String sessionId;
    private String orderNo;
    private String bankNo;
    private String cardLastDigits; // 卡号尾号
    private String bankName;
    private String bindCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info_show);

        //将当前activity加入到堆栈中
        ActivityStack.activities.add(this);

        initViews();
        initData();

    }

    /**
     * Only the confirm and cancel buttons get listeners; both go to this activity's onClick.
     */
    private void initViews(){
        confirmButton = (Button)findViewById(R.id.confirm);
        cancelButton = (Button)findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Reads all card details from the extras, but only sessionId and bindCardId reach the request;
     * without extras both are null.
     */
    private void initData(){
        codeTimer = new SendCodeTimer(60000,1000);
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
     * Shows the progress dialog, then posts SESSIONID and CARDID to the unbind path. The local map
     * shadows the inherited paras Bundle. A null bindCardId, from missing extras, still goes into
     * the map.
     */
    private void deleteCard(){
        progressDialog.show();
        Map<String,String> paras = new HashMap<String,String>();
        paras.put("SESSIONID", this.sessionId);
        paras.put("CARDID",bindCardId);
        InvokeHTTP.getInstance().invoke(ShopMobilePay_Config.SDK4080610, paras,
                new DeleteCardDialogCallback(SDK_DeleteCardDialog.this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either known result code forwards the same code and data and closes this screen; any
        // other code leaves it open.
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
        // Confirm sends the request at once; no field is checked first.
        if(view.getId() == R.id.confirm){
            deleteCard();
        }else if(view.getId() == R.id.cancel){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dismiss releases the progress dialog window together with the activity.
        progressDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes without a result; any other key returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * The callbacks write to sendCodeButton, so that field must be assigned before the timer
     * starts; each tick shows the seconds left out of 60.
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
