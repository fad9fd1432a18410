/*
 * Holds one shared Invoker behind a lazily created singleton and forwards each track call to it.
 * The first non-null invoker passed to setInvoker is kept, and later ones are ignored.
 */
package com.cyvonex.app.statistic.helper;

/**
 * Process-wide holder for one page-stay tracking Invoker; track does nothing until an invoker has
 * been set.
 */
public class StatisticHelper {

    public Invoker invoker;
    public static StatisticHelper instance;
    private StatisticHelper() {
    }

    public static StatisticHelper getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (StatisticHelper.class) {
                if (instance == null) {
                    instance = new StatisticHelper();
                }
            }
        }
        return instance;
    }

    public void setInvoker(Invoker invoker) {
        if (invoker == null) {
            return;
        }

        // Unlocked fast path; the check is repeated under the lock so that two racing callers
        // cannot both assign.
        if (this.invoker != null) {
            return;
        }

        synchronized (this) {
            if (this.invoker == null) {
                this.invoker = invoker;
            }
        }
    }



    public interface Invoker {
        void track(long stayTime, String pageName, String from, String url);
    }


    public void track(long stayTime, String pageName, String from, String url) {

        // Events tracked before setInvoker are dropped, not queued.
        if(invoker == null) {
            return;
        }

        invoker.track(stayTime, pageName,from, url);
    }

}
