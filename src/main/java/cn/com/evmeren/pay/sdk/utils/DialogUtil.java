/*
 * Builds modal loading dialogs in the loading_dialog style from a layout, either the default
 * sdk_common_loading or one the caller supplies.
 */
package cn.com.evmeren.pay.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.evmeren.pay.sdk.R;

/**
 * 等待加载对话框
 */
public class DialogUtil {

    /**
     * 默认布局的等待框
     */
    public static Dialog createLoadingDialog(Context context) {
        return createLoadingDialog(context, R.layout.sdk_common_loading);
    }

    /**
     * 以给定布局创建等待框，不能由用户取消，由请求的回调关闭
     */
    public static Dialog createLoadingDialog(Context context, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        // The back key cannot cancel it, so whoever shows it must hide or dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        return dialog;
    }
}
