/*
 * Starts the message module through MessageApplicationProxy.onCreate, signs in parent 5001, and
 * waits until a MessageCenter reader reports messages fetched from StubServer. It then checks the
 * counts in MessageCenter and in the message database. setUp points the parent host through
 * APIConfig.local, sets the Authorization header and nulls the static instances of MessageCenter,
 * MessageDBControl and AppDatabaseHelper, so each run builds them again for this application.
 * tearDown removes the header and stops the server.
 */
package com.cyvonex.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.message.db.MessageDBControl;
import com.cyvonex.app.message.iinterface.IMessageReader;
import com.cyvonex.app.message.model.AlertMessage;
import com.cyvonex.app.message.model.MessageType;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.appengine.utils.ApplicationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import account.AccountManager2;
import app.context.AppContext;
import app.message.MessageCenter;
import app.message.db.AppDatabaseHelper;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import stubserver.StubServer;

/**
 * From the module's start: after a sign-in the message module (MessageApplicationProxy, named
 * in ModuleRegistry) fetches the parent's messages from the stand-in server into the message
 * database, where they are counted and marked read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageStartTest {

    private Application app;

    @Before
    public void setUp() {
        StubServer.start();
        APIConfig.sParentAppHost = APIConfig.local(APIConfig.sParentAppHost);
        app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        ApplicationHelper.setAppContext(app);
        IdentityManager.initWithMode(app, IdentityManager.Mode.RELEASE);
        AccountManager.INSTANCE.init(app, false);
        NetHelper.getInstance().addCommonHeader("Authorization", "stub-token-5001");
        // The clients are reset after the header is added, so this test does not reuse a client
        // built before it.
        NetClientFactory.reset();
        MessageCenter.instance = null;
        MessageDBControl.instance = null;
        AppDatabaseHelper.instance = null;
    }

    @After
    public void tearDown() {
        NetHelper.getInstance().removeCommonHeader("Authorization");
        NetClientFactory.reset();
        StubServer.stop();
    }

    @Test
    public void signInFetchesTheMessagesIntoTheDatabase() throws Exception {
        // The module is started before the sign-in, so it is already set up when the login result
        // is sent.
        new MessageApplicationProxy().onCreate(app);
        final CountDownLatch prepared = new CountDownLatch(1);
        MessageCenter.getInstance().addReader(new IMessageReader() {
            @Override
            public void onMessagesPrepared() {
                // The callback may fire while the list is still empty, so the latch is released
                // only once messages exist.
                if (!MessageCenter.getInstance().getAllMessages().isEmpty()) {
                    prepared.countDown();
                }
            }

            @Override
            public void onGetMessageFiled(int count) {
            }
        });

        // the sign-in: the parent 5001 of the stand-in, then the account module's result
        AccountManager.INSTANCE.setAccountInfoOnly(new AccountInfo("5001", "stub-token-5001"));
        AccountManager2.getInstance(app).notifyLoginResult(11, "13800000000");

        // The wait lasts at most 15 seconds.
        assertTrue("no messages from the stand-in", com.cyvonex.app.start.MainLooper.await(prepared, 15));
        MessageCenter center = MessageCenter.getInstance();
        List<AlertMessage> messages = center.getAllMessages();
        // The server gives three messages, all unread, and exactly one of them is classAlert.
        assertEquals(3, messages.size());
        assertEquals(3, center.countAllUnread());
        assertEquals(1, center.countUnread(MessageType.classAlert));
        // This reads the first stored row for parent 5001 and checks that its parentId was saved.
        assertEquals("5001", MessageDBControl.getInstance(app).queryMessages("5001", 1).get(0).parentId);

        // Marking classAlert read drops its count from 1 to 0 and the total unread from 3 to 2.
        center.markTypeRead(MessageType.classAlert);
        assertEquals(0, center.countUnread(MessageType.classAlert));
        assertEquals(2, center.countAllUnread());
    }
}
