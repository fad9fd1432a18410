/*
 * A StageProxy subtype holding a title string and a text string, which their accessors pass
 * through unchanged.
 */
package com.cyvonex.app.accompany.model;


/**
 * Stage HOMEWORK of a lesson card: the homework and how far it is done.
 */
public class HomeWorkStage extends StageProxy {
    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
