/*
 * Shows the result of a payment from the launch extras: the transaction number, either the order
 * number or a processing message, and the amount. ORDERSTATUS 02 shows the order number.
 * ORDERSTATUS 04 switches the title and label to order-result wording and shows a processing
 * message. With no status, the order number is shown. PaySuccessRunnable is posted to run ten
 * seconds later, and the back key returns the transfer result code with the launching intent.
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
import cn.com.evmeren.pay.sdk.utils.HiAmt;
import cn.com.evmeren.pay.sdk.zhongzhuan;

import java.text.DecimalFormat;

public class SDK_PaySuccessActivity extends BaseActivity{
    private ImageView backIcon;
    private Button finishButton;
    private TextView resultMsgView,txnNoView,payTxnNoView,payResultTitle,resultLabelView,labelRow8;

    private String  orderNo,orderAmount,merchantNo,formattedAmount ;
    private String  payTxnNo;
    Handler handler=new Handler();
    Runnable autoCloseTask=new PaySuccessRunnable(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sdk_pay_success);

        //将当前activity加入到堆栈中
        ActivityStack.activities.add(this);

        finishButton = (Button)findViewById(R.id.btn_finish);
        resultMsgView = (TextView)findViewById(R.id.error_msg);
        payTxnNoView = (TextView)findViewById(R.id.error_code);
        backIcon = (ImageView)findViewById(R.id.iv_back);
        payResultTitle=(TextView)findViewById(R.id.text_pay_result);
        resultLabelView =(TextView)findViewById(R.id.text_row_name1);
        labelRow8 =(TextView)findViewById(R.id.text_row_name8);
        txnNoView =(TextView)findViewById(R.id.text_row_name10);
        // This runs before the null check on paras below, so paras must be non-null when this
        // screen opens.
        payTxnNo=paras.getString("PAYTXNNO");
        txnNoView.setText(payTxnNo);
        if(paras!=null){
            orderNo = paras.getString("ORDERNO");
            orderAmount = paras.getString("ORDERMONEY");
            merchantNo = paras.getString("ACCESSMERCHANTNO");
            if(paras.containsKey("ORDERSTATUS")){
                String orderStatus=paras.getString("ORDERSTATUS");
                // A status other than 02 or 04 leaves resultMsgView with its layout text.
                if(orderStatus.equals("02")){
                    resultMsgView.setText(orderNo);
                }else if(orderStatus.equals("04")){
                    payResultTitle.setText("订单结果");
                    resultLabelView.setText("交易结果");
                    resultMsgView.setText("支付订单正在处理中");
                }
            }else{
                resultMsgView.setText(orderNo);
            }

            // ORDERMONEY must parse as a number. For "1234", DecimalFormat gives "1234.00", and
            // HiAmt.div then divides it by the single divisor 100. The view shows the string form
            // of that result followed by 元.
            formattedAmount = new DecimalFormat ("0.00").format(Double.valueOf(orderAmount)) ;
            HiAmt[] am = new HiAmt [1] ;
            am [0] = new HiAmt("100") ;
            HiAmt orderM = new HiAmt(formattedAmount) ;
            payTxnNoView.setText(orderM.div(am)+"元" );
        }

        backIcon.setOnClickListener(new PaySuccessClickListener(SDK_PaySuccessActivity.this));
        finishButton.setOnClickListener(new PaySuccessClickListener2(SDK_PaySuccessActivity.this));
        // Delay of 10000 ms, so the task runs ten seconds after onCreate.
        handler.postDelayed(autoCloseTask, 10000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returns the transfer result code with the launching intent, so the caller gets
                // the original extras back.
                setResult(zhongzhuan.resultCode,getIntent());
                finish();
                return true;
            default:
                return false;
        }
    }
}
