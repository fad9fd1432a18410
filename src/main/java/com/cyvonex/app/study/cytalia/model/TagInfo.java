/*
 * Tag record made of an integer id, name and value plus a hot flag.
 */
package com.cyvonex.app.study.cytalia.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class TagInfo implements Serializable {
    public int id;
    public int name;
    public int value;
    public boolean hot;
}
