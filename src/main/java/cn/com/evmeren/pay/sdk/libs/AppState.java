/*
 * Holds process-wide static flags and page names. The singleton instance exists only to offer
 * initStateData, which resets checkInviteCode to false.
 */
package cn.com.evmeren.pay.sdk.libs;

/**
 * 全局变量 包括应用程序公共变量
 */
public class AppState {
	
	public static AppState instance = new AppState();
	
	/**
	 * 用户个人应用程序公共变量 是否已经查询用户键值对
	 */
	public static boolean checkInviteCode = false;
	public static String CURRENTPAGE="setMain";
	public static String PAGE1="credit";
	public static String PAGE2="debit";

	
	
	
	public static AppState getInstance() {
		return instance;
	}

	/**
	 * 清除信息
	 */
	public void initStateData() {
		checkInviteCode = false;
	}

}
