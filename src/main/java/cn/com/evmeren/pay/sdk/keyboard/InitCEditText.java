/*
 * Wraps a CEditText password field. Static helpers read its encrypted value for a given server
 * time and run its verify check. initEditText configures a field with fixed keyboard and length
 * settings, then focuses it.
 */
package cn.com.evmeren.pay.sdk.keyboard;

import android.graphics.Color;

import cn.cloudcore.iprotect.plugin.CEditText;
import cn.cloudcore.iprotect.plugin.CEditTextAttrSet;

/**
 * 密码键盘初始化帮助类，注意状态复位问题。
 * 
 * 
 */
public class InitCEditText {

	public static String getPinValue(CEditText edt, String systime) {
		//获取密码值
		return edt.getValue(systime);
	}
	
	public static short getVerify(CEditText edt) {
		//校验密码输入
		return edt.verify();
	}

	/**
	 * res only switches on the letter-and-digit pattern. maxLength 16 and minLength 6 apply either
	 * way, so with the pattern the effective upper bound is 12 characters.
	 */
	public void initEditText(CEditText et, String publicKey, boolean res) {
		CEditTextAttrSet attrSet = new CEditTextAttrSet();
		// The public key is stored in the attribute set's name field.
		attrSet.name = publicKey;
		attrSet.textColor = Color.BLUE;
		// 软键盘按键类型
		attrSet.softkbdType = 0;
		// 软件盘显示类型
		attrSet.softkbdView = 1;
		// 显示样式
		attrSet.softkbdStype = 0;
		// 键盘模式
		attrSet.softkbdMode = 0;
		// 允许的输入数据,该属性可控制密码强度，注意加密强度和 kbdType 、 kbdMode 两个参数相关，详见密码强度控制表
		if (res) {
			// 6-12位，须同时包含字母和数字
			attrSet.accepts = "^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]{6,12}$";
		}
		// 是否启用随机键盘
		attrSet.kbdRandom = false;
		// 弹出软件盘是否先清空内容
		attrSet.clearWhenOpenKbd = false;
		// 软键盘使用的反馈效果使用震动
		attrSet.kbdVibrator = true;
		// 文本框显示的数据格式
		attrSet.contentType = 0;
		// 最大长度
		attrSet.maxLength = 16;
		// 最小长度
		attrSet.minLength = 6;
		// 掩码字符
		attrSet.maskChar = '*';
		// 输入完后的点击确定按钮的动作,详见CEditTextAttrSet类中的说明
		attrSet.finishMode = 0;
		// 初始化信息
		et.initialize(attrSet);
		et.requestFocus();

	}
}
