package com.seldenex.starflicker.bean.event;

/**
 * Description:登录验证失败通知
 */
public class LogErrorEvent {
}
