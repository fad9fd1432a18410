// Stand-in for AndroidAutoSize (me.jessyan.autosize): an activity/fragment that gives its own design size.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
