/*
 * Base for list screens tied to one photo. onCreate sets up through the hooks and then calls
 * netRequest once. Subclasses keep the photo id and the paging cursor in this class through the
 * accessors, so later page requests can read where the list stopped.
 */
package com.lanredor.academy.onetake.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanredor.academy.onetake.support.events.BackHomeEvent;

import de.greenrobot.event.EventBus;

/**
 * Base for the interaction lists (comments, likes, followers...): runs the same hooks as
 * AbstractAppCompatActivity, then netRequest() for the first page. It keeps the photo the list
 * belongs to and the paging cursor.
 */
public abstract class AbstractInteractionAppCompatActivity extends AppCompatActivity {

    protected boolean isTimeOut = false;

    protected Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            isTimeOut = true;
            doSomethingWithRunnable();
        }
    };

    /** -1 until a photo is given, so requests can tell that none is set. */
    private int photoId = -1;
    /**
     * Cursor to send with the next page request; it starts at 0.
     */
    private long cursorId = 0;
    /**
     * Whether the server reported a further page; false until a subclass sets it.
     */
    private boolean isNextCursor = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView();
        initializeData();
        initializeViews();
        // Called last, after the views exist, so the first response has somewhere to show.
        netRequest();
    }

    protected abstract void getIntentData();

    protected abstract void setContentView();

    protected abstract void initializeData();

    protected abstract void initializeViews();

    protected abstract void netRequest();

    protected void doSomethingWithRunnable() {
        EventBus.getDefault().post(new BackHomeEvent());
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public long getCursorId() {
        return cursorId;
    }

    public void setCursorId(long cursorId) {
        this.cursorId = cursorId;
    }

    public boolean isIsNextCursor() {
        return isNextCursor;
    }

    public void setIsNextCursor(boolean isNextCursor) {
        this.isNextCursor = isNextCursor;
    }
}
