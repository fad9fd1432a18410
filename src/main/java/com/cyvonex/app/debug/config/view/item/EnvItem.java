/*
 * Holds one environment row's name, number and selection state, which starts as NORMAL.
 */
package com.cyvonex.app.debug.config.view.item;

/** A row of the environment list. */
public class EnvItem {
    public enum EnvItemState {
        NORMAL,
        SELECTED
    }

    public String name;
    public EnvItemState state = EnvItemState.NORMAL;
    public int number;
}
