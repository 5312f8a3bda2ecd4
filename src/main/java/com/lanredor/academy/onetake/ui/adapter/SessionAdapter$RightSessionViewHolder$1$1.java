/*
 * Runs one frame of the listening animation for a right-side audio message on the main thread,
 * posted by the holder's TimerTask. While the adapter's isPlayAudio1 flag is set, it picks one of
 * three speaker drawables from the holder's index and advances that index, so ticks cycle the
 * icon. When the flag is found cleared at the top, it restores the black label and plain icon. It
 * then calls notifyItemChanged for the stored position so the row is rebound.
 */
package com.lanredor.academy.onetake.ui.adapter;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.debug.LogUtil;

class SessionAdapter$RightSessionViewHolder$1$1 implements Runnable {
    final SessionAdapter$RightSessionViewHolder$1 timerTask;

    SessionAdapter$RightSessionViewHolder$1$1(SessionAdapter$RightSessionViewHolder$1 task) {
        this.timerTask = task;
    }

    public void run() {
        if (this.timerTask.viewHolder.adapter.isPlayAudio1) {
            LogUtil.d("devuser54321", "timer index : " + this.timerTask.viewHolder.index + ",position = " + this.timerTask.position);
            switch (this.timerTask.viewHolder.index) {
                // Frame 0 also colours the label gold, and frames 1 and 2 leave that colour in
                // place. If the flag reads false in any case here, the idle colour and icon are
                // restored. The method then returns without calling notifyItemChanged or advancing
                // the index.
                case 0:
                    if (this.timerTask.viewHolder.adapter.isPlayAudio1) {
                        this.timerTask.viewHolder.mRightListenerText.setTextColor(this.timerTask.viewHolder.adapter.getActivity().getResources().getColor(R.color.colorGold));
                        this.timerTask.viewHolder.mRightListener.setBackground(this.timerTask.viewHolder.adapter.getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio_0));
                    } else {
                        this.timerTask.viewHolder.mRightListenerText.setTextColor(this.timerTask.viewHolder.adapter.getActivity().getResources().getColor(R.color.colorBlack));
                        this.timerTask.viewHolder.mRightListener.setBackground(this.timerTask.viewHolder.adapter.getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio));
                        return;
                    }
                    break;
                case 1:
                    if (this.timerTask.viewHolder.adapter.isPlayAudio1) {
                        this.timerTask.viewHolder.mRightListener.setBackground(this.timerTask.viewHolder.adapter.getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio_1));
                        break;
                    }
                    this.timerTask.viewHolder.mRightListenerText.setTextColor(this.timerTask.viewHolder.adapter.getActivity().getResources().getColor(R.color.colorBlack));
                    this.timerTask.viewHolder.mRightListener.setBackground(this.timerTask.viewHolder.adapter.getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio));
                    return;
                case 2:
                    if (this.timerTask.viewHolder.adapter.isPlayAudio1) {
                        this.timerTask.viewHolder.mRightListener.setBackground(this.timerTask.viewHolder.adapter.getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio_2));
                        break;
                    }
                    this.timerTask.viewHolder.mRightListenerText.setTextColor(this.timerTask.viewHolder.adapter.getActivity().getResources().getColor(R.color.colorBlack));
                    this.timerTask.viewHolder.mRightListener.setBackground(this.timerTask.viewHolder.adapter.getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio));
                    return;
            }
            // Advances and wraps so index runs 0, 1, 2, 0. An out-of-range index such as 4 matches
            // no case, becomes 5 and is set back to 0.
            SessionAdapter.RightSessionViewHolder viewHolder = this.timerTask.viewHolder;
            viewHolder.index++;
            if (this.timerTask.viewHolder.index > 2) {
                this.timerTask.viewHolder.index = 0;
                return;
            }
            return;
        }
        // Only this path calls notifyItemChanged, so the adapter rebinds the row at the captured
        // position once the flag is seen cleared.
        this.timerTask.viewHolder.mRightListenerText.setTextColor(this.timerTask.viewHolder.adapter.getActivity().getResources().getColor(R.color.colorBlack));
        this.timerTask.viewHolder.mRightListener.setBackground(this.timerTask.viewHolder.adapter.getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio));
        this.timerTask.viewHolder.adapter.notifyItemChanged(this.timerTask.position);
    }
}
