package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.R;
import com.cyvonex.app.chat.sdk.ChatListAdapter;
import com.cyvonex.app.chat.sdk.ChatView;
import com.cyvonex.app.chat.sdk.role.IRole;
import com.cyvonex.app.message.db.MessageDBControl;
import com.cyvonex.app.message.model.AlertMessage;
import com.cyvonex.app.message.model.MessageType;
import com.cyvonex.app.message.net.model.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import account.AccountManager2;
import app.context.AppContext;
import chat.gif.AnimatedGifSpan;
import message.CharSequenceMessage;
import message.TextMessage;

/**
 * Job 4: the server's messages are kept in the message database, counted and marked read per
 * type; the chat view shows a conversation's text and GIF messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class MessagesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
    }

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
        assertEquals(3, MessageDBControl.getInstance(app).saveMessages(fromServer));
        // the same mid again updates, it does not add a row
        assertEquals(1, MessageDBControl.getInstance(app).saveMessages(Arrays.asList(message("m3", MessageType.cyvonexInform.value, 3000L))));

        List<AlertMessage> all = center.getAllMessages();
        assertEquals(3, all.size());
        assertEquals("m3", all.get(0).getId()); // newest first
        assertEquals("title m3", all.get(0).getmTitle());
        assertEquals(3, center.countAllUnread());
        assertEquals(2, center.countUnread(MessageType.classAlert));
        assertEquals(1, center.countUnread(MessageType.cyvonexInform));

        center.markTypeRead(MessageType.classAlert);
        assertEquals(0, center.countUnread(MessageType.classAlert));
        assertEquals(1, center.countUnread(MessageType.cyvonexInform));
        assertEquals(1, center.countAllUnread());
        assertTrue(MessageDBControl.getInstance(app).hasUnread("parent-1"));

        // another parent sees none of them
        assertEquals(0, MessageDBControl.getInstance(app).queryMessages("parent-2", 100).size());
    }

    @Test
    public void chatViewShowsTextAndGifMessages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatView chatView = new ChatView(activity);
        activity.setContentView(chatView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        IRole robot = chatView.obtainRole("Dodo");
        IRole me = chatView.obtainRole("parent");
        chatView.setOwner(me);

        robot.say(new CharSequenceMessage("你好呀 [hand_shake]"));
        robot.say(new CharSequenceMessage("想一想 [thinking]"));
        me.say(new CharSequenceMessage("好的 [ok]"));
        me.say(new TextMessage("http://127.0.0.1:9/chat/picture.png"));
        ShadowLooper.idleMainLooper();
        chatView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
        chatView.layout(0, 0, 720, 1440);
        ShadowLooper.idleMainLooper();

        RecyclerView list = chatView.findViewById(R.id.recyclerview_chat_list);
        ChatListAdapter adapter = (ChatListAdapter) list.getAdapter();
        assertEquals(4, adapter.getItemCount());
        assertEquals(ChatListAdapter.VIEW_TYPE_TEXT, adapter.getItemViewType(0));
        assertEquals(ChatListAdapter.VIEW_TYPE_TEXT_ME, adapter.getItemViewType(2));
        assertEquals(ChatListAdapter.VIEW_TYPE_IMAGE_ME, adapter.getItemViewType(3));

        TextView first = list.getChildAt(0).findViewById(R.id.tv_message);
        assertNotNull(first);
        assertEquals("你好呀 [hand_shake]", first.getText().toString());
        Spanned spanned = (Spanned) first.getText();
        AnimatedGifSpan[] gifs = spanned.getSpans(0, spanned.length(), AnimatedGifSpan.class);
        assertEquals(1, gifs.length);
        assertTrue(gifs[0].gifDrawable.getNumberOfFrames() > 0);

        TextView third = list.getChildAt(2).findViewById(R.id.tv_message);
        assertEquals("好的 [ok]", third.getText().toString());
        assertFalse(((Spanned) third.getText()).getSpans(0, third.length(), Object.class).length == 0);
    }
}
