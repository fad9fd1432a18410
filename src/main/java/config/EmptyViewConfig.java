/*
 * Plain data holder with public mutable fields and no logic; any field left unset stays null or
 * zero.
 */
package config;

import android.view.View;

/**
 * What an empty or error view shows: picture, title, button text and the button's action.
 */
public class EmptyViewConfig {
    public int imageRes;
    public String title;
    public String buttonText;
    public View.OnClickListener onClickListener;
}
