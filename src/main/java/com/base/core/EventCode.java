/*
 * Event codes are numbered in declaration order from a shared counter: LoginActivityLaunched gets
 * 0 and IM_LeaveChatRoom gets 1.
 */
package com.base.core;

/**
 * 框架事件码，子类（如GWEventCode）在此之后用 CODE_INC++ 继续分配
 */
public class EventCode {

	protected static int CODE_INC = 0;

	/** 需要重新登录：结束当前主界面并打开登录界面 */
	public static final int LoginActivityLaunched = CODE_INC++;
	/** 离开聊天室 */
	public static final int IM_LeaveChatRoom = CODE_INC++;
}
