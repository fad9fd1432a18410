/*
 * Keeps two independent lists of path strings in one process-wide instance reached through
 * getInstance. Each add appends to its list and creates the list on first use, so order is
 * insertion order and duplicates are kept. Clearing empties a list but leaves it non-null. The
 * getters hand out the live list itself, which is null until the matching add first runs.
 */
package app.permission;

import java.util.ArrayList;

import account.AccountManager2;

public class PathCache {
    public static PathCache instance;

    public ArrayList<String> firstPaths;
    public ArrayList<String> secondPaths;

    private PathCache() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static PathCache getInstance() {
        if (instance == null) {
            synchronized (AccountManager2.class) {
                if (instance == null) {
                    instance = new PathCache();
                }
            }
        }
        return instance;
    }

    /**
     * tempPaths must not be null, because ArrayList.addAll throws NullPointerException on a null
     * collection.
     */
    public void addFirst(ArrayList<String> tempPaths) {
        if (firstPaths == null) {
            firstPaths = new ArrayList<>();
        }
        firstPaths.addAll(tempPaths);
    }

    public void addSecond(ArrayList<String> tempPaths) {
        if (secondPaths == null) {
            secondPaths = new ArrayList<>();
        }
        secondPaths.addAll(tempPaths);
    }

    public void clearFirst() {
        // Does nothing if called before addFirst has ever run, since the list is still null.
        if (firstPaths != null) {
            firstPaths.clear();
        }
    }

    /**
     * Like clearFirst, this does nothing before addSecond has run.
     */
    public void clearSecond() {
        if (secondPaths != null) {
            secondPaths.clear();
        }
    }

    /**
     * Returns the cached list itself, not a copy, so changes a caller makes alter the cache; the
     * result is null before addFirst.
     */
    public ArrayList<String> getFirst() {
        return firstPaths;
    }

    public ArrayList<String> getSecond() {
        return secondPaths;
    }
}
