package com.seldenex.starflicker.bean.event;

/**
 * Description: 充值结束
 */
public class TopUpActFinishEvent {
}
