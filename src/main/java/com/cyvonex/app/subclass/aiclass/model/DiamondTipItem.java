/*
 * A kept data holder for a tip entry, whose getWeight accessor returns the public weight field.
 */
package com.cyvonex.app.subclass.aiclass.model;

import androidx.annotation.Keep;

@Keep
public class DiamondTipItem {
    public String type;
    public String identification;
    public String capacity;
    public int weight;

    public int getWeight() {
        return weight;
    }
}
