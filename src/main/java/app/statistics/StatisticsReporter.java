/*
 * Forwards deprecated reporting calls to the Statistician singleton. The methods are synchronized
 * on this object, so calls from different threads run one at a time. The reporter is a lazily
 * created singleton with no state of its own. reportMessage parses a message's content as JSON and
 * tracks it under the message's type.
 */
package app.statistics;

import cn.com.cyvonex.log.Message;

import com.cyvonex.app.lib.evmonitor.Statistician;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器监控和接口监控的上报
 */
public class StatisticsReporter {
    public static StatisticsReporter instance;

    private StatisticsReporter() {
    }

    public static StatisticsReporter getInstance() {
        if (instance == null) {
            synchronized (StatisticsReporter.class) {
                if (instance == null) {
                    instance = new StatisticsReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 保存接口信息
     * @param message - 内容
     * @deprecated
     */
    @Deprecated
    public synchronized void reportEvent(String message) {
        Statistician.getInstance().setIpAddress(message);
    }

    /**
     * 保存日志信息
     * @param message - 内容
     * @deprecated
     */
    @Deprecated
    public synchronized void reportLog(String message) {
        Statistician.getInstance().setUserId(message);
    }

    /**
     * 保存日志或事件
     * @param message - 内容
     * @deprecated
     */
    @Deprecated
    public synchronized void reportMessage(Message message) {
        // A null message is dropped and nothing is reported.
        if (message == null) {
            return;
        }
        JSONObject content = null;
        try {
            // If the content is not valid JSON, for example plain text, the stack trace is printed
            // and the message is still tracked, with null content.
            content = new JSONObject(message.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every message goes to the same destination, keyed by its type.
        Statistician.getInstance().track(Statistician.Destination.nymph,
                message.getType(), content);
    }
}
