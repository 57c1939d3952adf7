package com.cmcc.aoe.dispatch;

import com.synolor.gegw.aoi.protocol.Message2;

/**
 * 消息处理器。
 * <br>将各种输入信号转化为输出消息
 *
 */
public interface MessageProcessor {
	/**
	 * 
	 * @param input 输入的消息。是否是回复由实现决定。
	 * @return 输出消息。为null时无响应。
	 */
	Message2 process(Message2 input);
}
