/*
 * Holds one feedback draft as a mutable pair of an int kind and its text, filled either through
 * the empty constructor and setters or all at once through the two-argument constructor.
 */
package com.lanredor.academy.onetake.bean.feedback;

/**
 * A feedback draft kept on the phone: its kind and text.
 */
public class FeedBackLocalBean {

    private int type;
    private String content;

    public FeedBackLocalBean() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public FeedBackLocalBean(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
