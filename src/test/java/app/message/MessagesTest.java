/*
 * Stores server Message objects through MessageDBControl and reads them back through MessageCenter
 * for one parent. It checks insert-versus-update by mid, newest-first order, unread counts per
 * type and in total, marking one type read, and isolation from another parent. setUp gives
 * AppContext the Robolectric application before each test. The test replaces MessageCenter's
 * accountInfo so that the center's queries and the saved rows agree on parent-1.
 */
package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import com.cyvonex.app.message.db.MessageDBControl;
import com.cyvonex.app.message.model.AlertMessage;
import com.cyvonex.app.message.model.MessageType;
import com.cyvonex.app.message.net.model.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import account.AccountManager2;
import app.context.AppContext;

/**
 * The server's messages are kept in the message database, counted and marked
 * read per type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class MessagesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The database control and the center are reached through AppContext, so it must hold the
        // application before any query.
        AppContext.setApplication(app);
    }

    /**
     * Title, text and scheme are derived from mid, and every message belongs to parent-1. The time
     * value decides the order in which getAllMessages returns them.
     */
    private static Message message(String mid, String type, long time) {
        Message m = new Message();
        m.mid = mid;
        m.title = "title " + mid;
        m.message = "text " + mid;
        m.messageType = type;
        m.time = time;
        m.parentId = "parent-1";
        m.scheme = "cyvonex://app/message/" + mid;
        return m;
    }

    @Test
    public void messagesAreKeptCountedAndMarkedRead() {
        MessageCenter center = MessageCenter.getInstance();
        // the signed-in parent whose messages these are
        center.accountInfo = new AccountManager2(app) {
            @Override
            public String getParentId() {
                return "parent-1";
            }
        };

        // what syncMessages stores for a server answer: two class alerts and one notice
        List<Message> fromServer = Arrays.asList(
                message("m1", MessageType.classAlert.value, 1000L),
                message("m2", MessageType.classAlert.value, 2000L),
                message("m3", MessageType.cyvonexInform.value, 3000L));
        // Three new mids give a count of 3 inserted or updated rows.
        assertEquals(3, MessageDBControl.getInstance(app).saveMessages(fromServer));
        // the same mid again updates, it does not add a row
        assertEquals(1, MessageDBControl.getInstance(app).saveMessages(Arrays.asList(message("m3", MessageType.cyvonexInform.value, 3000L))));

        List<AlertMessage> all = center.getAllMessages();
        assertEquals(3, all.size());
        // m3 has the largest time (3000), so it is at index 0.
        assertEquals("m3", all.get(0).getId()); // newest first
        assertEquals("title m3", all.get(0).getmTitle());
        // All three are still unread, including m3 after it was saved a second time.
        assertEquals(3, center.countAllUnread());
        assertEquals(2, center.countUnread(MessageType.classAlert));
        assertEquals(1, center.countUnread(MessageType.cyvonexInform));

        // Only classAlert rows change: classAlert unread goes from 2 to 0, and the total goes from
        // 3 to 1.
        center.markTypeRead(MessageType.classAlert);
        assertEquals(0, center.countUnread(MessageType.classAlert));
        assertEquals(1, center.countUnread(MessageType.cyvonexInform));
        assertEquals(1, center.countAllUnread());
        // hasUnread stays true because m3, a cyvonexInform message, is still unread.
        assertTrue(MessageDBControl.getInstance(app).hasUnread("parent-1"));

        // another parent sees none of them
        assertEquals(0, MessageDBControl.getInstance(app).queryMessages("parent-2", 100).size());
    }
}
