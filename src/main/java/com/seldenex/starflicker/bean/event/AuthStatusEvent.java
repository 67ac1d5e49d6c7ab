package com.seldenex.starflicker.bean.event;

/**
 * 授权状态改变的回调
 */
public class AuthStatusEvent {
}
