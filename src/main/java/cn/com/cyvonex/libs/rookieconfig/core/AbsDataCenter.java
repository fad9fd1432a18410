/*
 * Abstract store of per-message state keyed by request id, with T the entry insertWhenSend
 * creates. BaseVKChannelService feeds it by the channel's data id: send results to
 * updateAfterSend, answers to updateWhenResponse, pushed data to updateWhenReceiveDownData.
 */
package cn.com.cyvonex.libs.rookieconfig.core;

import com.taobao.accs.base.TaoBaseService;

/**
 * Keeps the state of messages sent over the long link, keyed by request id, and takes the channel's
 * events for them: sent, answered, and data pushed down.
 */
public abstract class AbsDataCenter<T> {

    public abstract T insertWhenSend(String requestId);

    public abstract boolean contains(String requestKey);

    public abstract void updateAfterSend(String requestKey, int status);

    public abstract void updateWhenResponse(String requestId, int code, byte[] data);

    public abstract void updateWhenReceiveDownData(String serviceId, String userId, String dataId, byte[] data,
                                                   TaoBaseService.ExtraInfo info);
}
