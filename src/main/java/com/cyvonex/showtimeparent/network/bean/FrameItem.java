/*
 * Serializable wrapper around one list of FrameMineItem; the list is stored by reference and is
 * null on a new instance until setList is called.
 */
package com.cyvonex.showtimeparent.network.bean;

import com.cyvonex.showtimeparent.network.bean.FrameMineItem;

import java.io.Serializable;
import java.util.List;

/**
 * One type's page of a show-time activity's video frames.
 */
public class FrameItem implements Serializable {

    private List<FrameMineItem> list;

    public List<FrameMineItem> getList() {
        return list;
    }

    public void setList(List<FrameMineItem> list) {
        this.list = list;
    }
}
