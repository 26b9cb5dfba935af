package com.mivinex.lvban.common.tcpt.net;

import com.mivinex.lvban.common.tcpt.net.object.ExceptionMessage;
import com.mivinex.lvban.common.tcpt.net.object.ResponseMessage;

/**
 * 网络消息监听器接口。
 */
public interface MessageListener {
    /**
     * 异常响应消息
     * @param message
     */
    void onError(ExceptionMessage message);

    /**
     * 正常响应消息。
     * @param message
     */
    void onMessage(ResponseMessage message);
}
