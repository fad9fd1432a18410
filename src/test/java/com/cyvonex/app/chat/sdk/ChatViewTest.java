/*
 * Renders ChatView under plain Robolectric with a bare Application, so none of the app's start-up
 * runs. Roles come from the view, and one is made owner; messages said by roles become items of
 * the chat list. The tests idle the looper, measure and lay out the view at a fixed 720 by 1440
 * pixels, and idle again. This lets the RecyclerView bind its rows before they are read. The
 * checks cover view types for others' and own messages, and the tags in text turning into spans.
 */
package com.cyvonex.app.chat.sdk;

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
import com.cyvonex.app.chat.sdk.role.IRole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import chat.gif.AnimatedGifSpan;
import message.CharSequenceMessage;
import message.TextMessage;

/**
 * The chat view shows a conversation's text and GIF messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class ChatViewTest {

    @Test
    public void chatViewShowsTextAndGifMessages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatView chatView = new ChatView(activity);
        // Set as the activity's content so the view sits in a real window when it is measured.
        activity.setContentView(chatView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        IRole robot = chatView.obtainRole("Dodo");
        IRole me = chatView.obtainRole("parent");
        // The owner decides the side: its messages take the _ME view types, and others' messages
        // take the plain ones.
        chatView.setOwner(me);

        robot.say(new CharSequenceMessage("你好呀 [hand_shake]"));
        robot.say(new CharSequenceMessage("想一想 [thinking]"));
        me.say(new CharSequenceMessage("好的 [ok]"));
        me.say(new TextMessage("http://127.0.0.1:9/chat/picture.png"));
        ShadowLooper.idleMainLooper();
        // Explicit measure and layout at 720 by 1440 pixels, which is 360 by 720 dp at xhdpi per
        // the qualifiers. This makes the list create rows; the second idle runs work posted during
        // layout.
        chatView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
        chatView.layout(0, 0, 720, 1440);
        ShadowLooper.idleMainLooper();

        RecyclerView list = chatView.findViewById(R.id.recyclerview_chat_list);
        ChatListAdapter adapter = (ChatListAdapter) list.getAdapter();
        // Four messages give four items; item 1's type is not checked.
        assertEquals(4, adapter.getItemCount());
        assertEquals(ChatListAdapter.VIEW_TYPE_TEXT, adapter.getItemViewType(0));
        assertEquals(ChatListAdapter.VIEW_TYPE_TEXT_ME, adapter.getItemViewType(2));
        assertEquals(ChatListAdapter.VIEW_TYPE_IMAGE_ME, adapter.getItemViewType(3));

        TextView first = list.getChildAt(0).findViewById(R.id.tv_message);
        assertNotNull(first);
        assertEquals("你好呀 [hand_shake]", first.getText().toString());
        Spanned spanned = (Spanned) first.getText();
        // The tag stays in the text, with an animated GIF span over it. At least one decoded frame
        // shows the drawable really loaded.
        AnimatedGifSpan[] gifs = spanned.getSpans(0, spanned.length(), AnimatedGifSpan.class);
        assertEquals(1, gifs.length);
        assertTrue(gifs[0].gifDrawable.getNumberOfFrames() > 0);

        TextView third = list.getChildAt(2).findViewById(R.id.tv_message);
        assertEquals("好的 [ok]", third.getText().toString());
        // Only checks that the owner's text carries some span, of any type.
        assertFalse(((Spanned) third.getText()).getSpans(0, third.length(), Object.class).length == 0);
    }

    /** The parent's own bubbles have no avatar view: a parent with an avatar still gets the text shown. */
    @Test
    public void ownTextWithAnAvatarIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatView chatView = new ChatView(activity);
        activity.setContentView(chatView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The avatar is set before the role becomes owner and speaks, so the own row is bound with
        // an avatar present.
        IRole me = chatView.obtainRole("parent");
        me.setAvatar("http://127.0.0.1:9/chat/parent.png");
        chatView.setOwner(me);

        me.say(new CharSequenceMessage("早上好"));
        ShadowLooper.idleMainLooper();
        chatView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
        chatView.layout(0, 0, 720, 1440);
        ShadowLooper.idleMainLooper();

        RecyclerView list = chatView.findViewById(R.id.recyclerview_chat_list);
        assertEquals("早上好", ((TextView) list.getChildAt(0).findViewById(R.id.tv_message)).getText().toString());
    }
}
