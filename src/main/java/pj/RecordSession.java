/*
 * Process-wide holder for a list of arbitrary items and a tag string, created lazily by
 * getInstance. The list is created on the first addItem or getItems, and getItems hands out the
 * live list, so every caller shares and changes the same one.
 */
package pj;

import java.util.ArrayList;
import java.util.List;

public class RecordSession {

    public static volatile RecordSession instance = null;
    public List<Object> items;
    public String sessionTag;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static RecordSession getInstance() {
        if (instance == null) {
            synchronized (RecordSession.class) {
                if (instance == null) {
                    instance = new RecordSession();
                }
            }
        }
        return instance;
    }

    public void addItem(Object item) {
        if (null == items) {
            items = new ArrayList<>();
        }
        items.add(item);
    }


    public List getItems() {
        if (null == items) {
            items = new ArrayList<>();
        }
        return items;
    }


    /**
     * Replaces the list with the caller's own. A null list is replaced by a new empty one on the
     * next add or get.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public String getSessionTag() {
        return sessionTag;
    }

    public void setSessionTag(String sessionTag) {
        this.sessionTag = sessionTag;
    }
}
