/*
 * Fetches the message center list for a student and converts each returned item into a Message
 * before the list reaches the caller's processor.
 */
package app.message2;

import com.cyvonex.app.message.net.bean.MessageItemBean;
import com.cyvonex.app.message.net.model.Message;
import com.cyvonex.app.message.net.services.MessageService;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MessageCenterApi {

    public static void fetchMessageCenterList(long studentId, final ParentResultProcessor<List<Message>> l) {
        // The numeric id is sent as its decimal string, so 1024 becomes "1024".
        final Observable<List<Message>> observable = NetClientFactory.getClient()
                .create(MessageService.class)
                .getMessageCenterList(studentId + "")
                .map(new Func1<List<MessageItemBean>, List<Message>>() {
                    @Override
                    public List<Message> call(List<MessageItemBean> data) {
                        // A null or empty response yields an empty list, never null, so
                        // subscribers can iterate without a check; items keep the order in which
                        // they arrived.
                        List<Message> messageList = new ArrayList<>();
                        if (data != null && !data.isEmpty()) {
                            for (MessageItemBean item : data) {
                                // Items in a non-empty list must be non-null. Each field is copied
                                // directly, with content going to message and id going to mid.
                                Message message = new Message();
                                message.message = item.getContent();
                                message.messageType = item.getMessageType();
                                message.mid = item.getId();
                                message.time = item.getCreateDateTime();
                                message.scheme = item.getScheme();
                                message.title = item.getTitle();
                                messageList.add(message);
                            }

                        }
                        return messageList;
                    }
                });
        observable.subscribe(l);
    }

}
