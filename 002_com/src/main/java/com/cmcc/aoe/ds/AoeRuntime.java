package com.cmcc.aoe.ds;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 集中处理建立的单例
 */
public class AoeRuntime {

	/** 状态机引擎 */
	public static AoeStateMachine stateMachine = new AoeStateMachine();

	/** 已下行的消息队列 */
	public static MessageQueue inboundQueue = new MessageQueue();
	
	/** 待上行的消息队列 */
	public static MessageQueue outboundQueue = new MessageQueue();
	/*处理消费者单线程模式*/
	public static Executor executor = Executors.newSingleThreadExecutor(); 
}
