/*
 * Shows a failed payment. The server message and the transaction number from the launch extras
 * fill two text views, and PayFailedRunnable is posted to run ten seconds after creation. The back
 * icon and the finish button each get their own listener. The hardware back key returns the
 * transfer result code with the launching intent and closes the screen.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.zhongzhuan;

public class SDK_PayFaileActivity extends BaseActivity{
    private TextView errorMsgView,errorCodeView;
    private ImageView backIcon;
    private Button finishButton;
    Handler handler=new Handler();
    /**
     * Receives this activity; onCreate posts it once through handler.
     */
    Runnable autoCloseTask=new PayFailedRunnable(this);
    private String errorMessage,payTxnNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sdk_pay_faile);

        //将当前activity加入到堆栈中
        ActivityStack.activities.add(this);

        errorMsgView = (TextView)findViewById(R.id.error_msg);
        errorCodeView = (TextView)findViewById(R.id.error_code);
        backIcon = (ImageView)findViewById(R.id.iv_back);
        finishButton = (Button)findViewById(R.id.btn_finish);

        // Without extras, both text views keep the text from the layout.
        if(paras!=null){
            errorMessage = paras.getString("repmsg");
            payTxnNo = paras.getString("PAYTXNNO");
            // The transaction number goes into the view with the id error_code, and the message
            // into error_msg.
            errorCodeView.setText(payTxnNo);
			errorMsgView.setText(errorMessage);
        }

        backIcon.setOnClickListener(new PayFailedClickListener(SDK_PayFaileActivity.this));
        finishButton.setOnClickListener(new PayFailedCloseListener(SDK_PayFaileActivity.this));
        // Delay of 10000 ms, so the task runs ten seconds after onCreate.
        handler.postDelayed(autoCloseTask, 10000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(zhongzhuan.resultCode,getIntent());
                finish();
                return true;
            default:
                return false;
        }
    }
}
