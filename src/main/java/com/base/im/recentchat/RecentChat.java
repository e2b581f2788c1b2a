package com.base.im.recentchat;

/**
 * 最近联系人列表中的一条会话
 */
public class RecentChat {
}
