/*
 * Times how long a tab stays visible with SystemClock.elapsedRealtime and reports each stay
 * through HomeEventLogger, using one lazily created shared instance. setTabVisible starts the
 * clock on first visibility, reports the old tab and restarts on a switch, and hands hiding to
 * clear.
 */
package app.tracking3;

import android.os.SystemClock;

import com.cyvonex.app.study.cytalia.model.TabInfo;

import ixtarix.HomeEventLogger;

public class TabStayTimer {

    public TabInfo.Tab currentTab;

    public long enterTime;

    private TabStayTimer() {
    }

    public static class InstanceHolder {

        public static final TabStayTimer INSTANCE = new TabStayTimer();

        private InstanceHolder() {
        }

        public static TabStayTimer getInstance() {
            return INSTANCE;
        }
    }

    public static TabStayTimer getInstance() {
        return InstanceHolder.getInstance();
    }

    public final long now() {
        return SystemClock.elapsedRealtime();
    }

    public void setTabVisible(TabInfo.Tab tab, boolean visible) {
        if (visible) {
            // enterTime 0 means nothing is being timed, so a tab that is already visible keeps its
            // original start.
            if (enterTime == 0) {
                enterTime = now();
            }
            if (currentTab == null) {
                currentTab = tab;
            } else if (tab != currentTab) {
                //one -> other
                reportStay();
                enterTime = now();
                currentTab = tab;
            }
        } else {
            clear();
        }
    }

    public void clear() {
        // Does nothing unless both a start time and a tab are set, so repeated hides report once.
        if (enterTime > 0 && currentTab != null) {
            reportStay();
            enterTime = 0;
            currentTab = null;
        }
    }

    public final void reportStay() {
        if (enterTime > 0) {
            final long stayTime = now() - enterTime;
            // A stay of zero or less, for example when now equals enterTime, logs both raw
            // timestamps through trackUndergroundTime instead of a duration.
            if (stayTime > 0) {
                HomeEventLogger.trackLearnTrigger(currentTab.title, String.valueOf(currentTab.type), String.valueOf(stayTime));
            } else {
                HomeEventLogger.trackUndergroundTime(currentTab.title, String.valueOf(currentTab.type), String.valueOf(enterTime),String.valueOf(now()));
            }
        }
    }


}
