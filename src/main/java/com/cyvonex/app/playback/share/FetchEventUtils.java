/*
 * Filters a mixed list of session events into three kinds: user events, drawing events (strokes
 * and draws) and slide or page events. Each method walks the input once, keeps matching elements
 * in their original order and returns a new list; null or empty input gives an empty list, never
 * null.
 */
package com.cyvonex.app.playback.share;

import com.cyvonex.app.dbysdk.event.DrawEvent;
import com.cyvonex.app.dbysdk.event.PageEvent;
import com.cyvonex.app.dbysdk.event.SessionEvent;
import com.cyvonex.app.dbysdk.event.SlideEvent;
import com.cyvonex.app.dbysdk.event.StrokeEvent;
import com.cyvonex.app.dbysdk.event.UsersEvent;

import java.util.ArrayList;
import java.util.List;

public class FetchEventUtils {
    public static List<UsersEvent> fetchUsersEvents(List<SessionEvent> sessionEvents) {
        List<UsersEvent> usersEvents = new ArrayList<>();
        if (sessionEvents != null && sessionEvents.size() != 0)
            for (SessionEvent event : sessionEvents) {
                if (event instanceof UsersEvent) {
                    usersEvents.add((UsersEvent) event);
                }
            }
        return usersEvents;
    }

    /**
     * Keeps both StrokeEvent and DrawEvent, so the result stays typed as SessionEvent and callers
     * must check each element's class themselves.
     */
    public static List<SessionEvent> fetchDrawLineEvents(List<SessionEvent> sessionEvents) {
        List<SessionEvent> drawLineEvents = new ArrayList<>();
        if (sessionEvents != null && sessionEvents.size() != 0)
            for (SessionEvent event : sessionEvents) {
                if (event instanceof StrokeEvent || event instanceof DrawEvent) {
                    drawLineEvents.add(event);
                }
            }
        return drawLineEvents;

    }

    /**
     * Same pattern as the drawing filter, keeping SlideEvent and PageEvent instances.
     */
    public static List<SessionEvent> fetchPresentationEvents(List<SessionEvent> sessionEvents) {
        List<SessionEvent> pptEvents = new ArrayList<>();
        if (sessionEvents != null && sessionEvents.size() != 0)
            for (SessionEvent event : sessionEvents) {
                if (event instanceof SlideEvent || event instanceof PageEvent) {
                    pptEvents.add(event);
                }
            }
        return pptEvents;

    }
}
