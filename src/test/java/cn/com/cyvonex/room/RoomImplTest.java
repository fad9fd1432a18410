package cn.com.cyvonex.room;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import cn.com.cyvonex.room.model.ErrorInfo;

/** The room SDK tells its caller how entering the room went. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomImplTest {

    // entered before the room's info was given, the room cannot be set up, and the caller hears so
    @Test
    public void aRoomThatCannotBeSetUpReportsAnError() {
        final List<ErrorInfo> errors = new ArrayList<>();
        RoomClaw room = RoomImpl.getInstance();
        room.setRaptorCallback((IRaptorCallback) Proxy.newProxyInstance(IRaptorCallback.class.getClassLoader(),
                new Class[]{IRaptorCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onError")) {
                        errors.add((ErrorInfo) args[0]);
                    }
                    return null;
                }));
        room.enter(1, 1);
        assertEquals(1, errors.size());
        assertEquals(ErrorInfo.ERROR_LOAD_ROOM, errors.get(0).code);
    }
}
