package com.seldenex.starflicker.bean.event;

/**
 * 直播结束后发出的事件
 *
 */
public class LiveEndEvent {
}
