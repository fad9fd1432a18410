/*
 * Tip data for a grid entry; weight is also readable through getWeight.
 */
package com.cyvonex.app.study.cytalia.model;

import androidx.annotation.Keep;

@Keep
public class DiamondTipItem {
    public String identification;
    public String capacity;
    public int weight;
    public String type;

    public int getWeight() {
        return weight;
    }
}
