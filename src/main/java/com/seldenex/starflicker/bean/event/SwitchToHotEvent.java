package com.seldenex.starflicker.bean.event;

/**
 * 切换到热门页面
 *
 */
public class SwitchToHotEvent {
}
