package com.base.im;

/**
 * 一条聊天消息（应用没有聊天界面，也不连接XMPP服务器）
 */
public class XMessage {
}
