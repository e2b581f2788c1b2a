/*
 * Shows a registration-result message chosen by the COMTO extra. onCreate registers the activity
 * in ActivityStack, reads COMTO, USRID and LOG_PSWD from the launch intent, and sets the texts. It
 * then attaches this activity as the click listener of both buttons. The order matters, because
 * initViews needs authenStatus and bindListeners needs the buttons it found.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;

public class SDK_RegisterAuthenDialog extends BaseActivity implements
        View.OnClickListener {

    private Button confirmButton;
    private Button skipButton;
    private TextView toastText;

    private String authenStatus;
    private String userId;
    private String loginPassword;

    private Bundle extras = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sdk_activity_register_authen_toast);
        ActivityStack.activities.add(this);
        this.readExtras();
        this.initViews();
        this.bindListeners();
    }

    private void readExtras() {
        // Replaces the initial empty Bundle; if the intent has no extras, extras becomes null and
        // all three fields stay null.
        extras = intent.getExtras();
        if (extras != null) {
            authenStatus = extras.getString("COMTO");
            userId = extras.getString("USRID");
            loginPassword = extras.getString("LOG_PSWD");
        }
    }

    private void initViews() {
        confirmButton = (Button) this.findViewById(R.id.sure);
        skipButton = (Button) this.findViewById(R.id.skip);
        toastText = (TextView) this.findViewById(R.id.tv_toast);

        // Status 1 relabels both buttons, and statuses 2 and 4 set the same text. Any other value,
        // including null, keeps the layout's own texts.
        if ("1".equals(authenStatus)) {
            toastText.setText("你的身份信息填写错误");
            confirmButton.setText("重新认证");
            skipButton.setText("放弃认证");
        } else if ("2".equals(authenStatus)) {
            // 恭喜你！注册成功！为了便捷，请设置手势密码。
            toastText.setText("恭喜你！注册成功！为了便捷，请设置手势密码");
        } else if ("4".equals(authenStatus)) {
            toastText.setText("恭喜你！注册成功！为了便捷，请设置手势密码");
        }
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }
}
