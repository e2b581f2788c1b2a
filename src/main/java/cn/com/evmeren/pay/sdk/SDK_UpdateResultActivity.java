/*
 * Result screen for a password reset or a registration. Both the back image and the done button
 * finish it with result code 12. When paras holds REGISTER_STATE equal to RE_SUCCESS, the title
 * and message change to registration texts. Any other value, or no paras, keeps the layout's
 * texts.
 */
package cn.com.evmeren.pay.sdk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;

/**
 * 重置密码
 *
 */
public class SDK_UpdateResultActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImage;
	private Button doneButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_update_result);
		ActivityStack.activities.add(this);
		
		backImage = (ImageView) findViewById(R.id.imageView1);
		doneButton = (Button) findViewById(R.id.button1);
		backImage.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		
		//根据传入的状态决定注册成功还是重置密码成功
		if(paras != null) {
			if (paras.containsKey("REGISTER_STATE") && paras.getString("REGISTER_STATE").equals("RE_SUCCESS")) {
				TextView tv =(TextView) findViewById(R.id.myteam_title_textview); 
				tv.setText("注册");
				TextView tv2 =(TextView) findViewById(R.id.textView1); 
				tv2.setText("注册成功");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.imageView1){
			// Both controls end with result 12, which the earlier screens in this flow forward
			// back up through their onActivityResult.
			setResult(12);
			finish();
		}else if(v.getId()==R.id.button1){
			setResult(12);
			finish();
		}
	}
}
