/*
 * Holds the plain fields of one grid cell; GridAdapter reads title, iconUrl and jumpLink.
 */
package com.cyvonex.app.study.controler.discovering.grid;

import androidx.annotation.Keep;

@Keep
public class GridItemData {

    public String title;
    public String iconUrl;
    public String jumpLink;
    public String capacity;
    public String iconBubbleText;

}
