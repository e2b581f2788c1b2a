/*
 * Integer codes for yes/no responses and request kinds; both groups reuse 0 and 1.
 */
package cn.com.evmeren.pay.sdk.libs;

/**
 * 标记
 * 
 */
public class FlagType {

	public static final int RSP_NO = 0;
	public static final int RSP_YES = 1;
	
	public static final int REQ_NONE = 0;
	public static final int REQ_LOGIN = 1;
	public static final int REQ_QUICK_BIND_CARD = 2;
}
