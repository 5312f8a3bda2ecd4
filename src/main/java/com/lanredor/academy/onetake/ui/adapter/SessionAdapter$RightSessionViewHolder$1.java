/*
 * Timer task for a right-side audio row; each firing posts one animation frame to the main looper,
 * because the Timer's own thread must not update the holder's views.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class SessionAdapter$RightSessionViewHolder$1 extends TimerTask {
    final int position;
    final SessionAdapter.RightSessionViewHolder viewHolder;

    SessionAdapter$RightSessionViewHolder$1(SessionAdapter.RightSessionViewHolder holder, int position) {
        this.viewHolder = holder;
        this.position = position;
    }

    public void run() {
        new Handler(Looper.getMainLooper()).post(new SessionAdapter$RightSessionViewHolder$1$1(this));
    }
}
