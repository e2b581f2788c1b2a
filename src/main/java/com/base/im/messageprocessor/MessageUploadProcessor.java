package com.base.im.messageprocessor;

/**
 * 消息附件（语音、视频、文件）上传处理的基类
 */
public class MessageUploadProcessor {
}
