package com.mivinex.lvban.common.tcpt.net.object;

/**
 * Categories carried by ExceptionMessage.
 */
public enum ExceptionTypeE {
	TIME_OUT_EXCEPT, // 超时
	SERVER_EXCEPT, // 服务器异常
	NET_CONNECT_EXCEPT; // 网络连接失败
}
