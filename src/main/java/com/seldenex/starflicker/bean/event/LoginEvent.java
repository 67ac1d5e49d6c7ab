package com.seldenex.starflicker.bean.event;

/**
 * 登录完成事件，登录完成之后发出
 *
 */
public class LoginEvent {
}
