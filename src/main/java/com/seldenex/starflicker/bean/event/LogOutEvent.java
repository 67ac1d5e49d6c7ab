package com.seldenex.starflicker.bean.event;

/**
 * 注销事件
 */
public class LogOutEvent {
}
