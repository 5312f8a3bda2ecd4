/*
 * Timer task for a left-side audio row; each firing posts one animation frame to the main looper,
 * because the Timer's own thread must not touch the holder's views.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class SessionAdapter$LeftSessionViewHolder$1 extends TimerTask {
    final int position;
    final SessionAdapter.LeftSessionViewHolder viewHolder;

    SessionAdapter$LeftSessionViewHolder$1(SessionAdapter.LeftSessionViewHolder holder, int position) {
        this.viewHolder = holder;
        this.position = position;
    }

    public void run() {
        new Handler(Looper.getMainLooper()).post(new SessionAdapter$LeftSessionViewHolder$1$1(this));
    }
}
