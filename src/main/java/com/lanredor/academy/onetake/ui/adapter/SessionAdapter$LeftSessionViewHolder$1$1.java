/*
 * Runs one frame of the listening animation for a left-side audio message on the main thread,
 * posted by the holder's TimerTask. While the adapter's isPlayAudio1 flag is set, it uses the
 * holder's index to pick the next of three speaker drawables and then advances the index, so
 * successive ticks cycle the icon. Once the flag is cleared, it restores the idle black text and
 * plain icon. It then calls notifyItemChanged for the task's position so the row is rebound.
 */
package com.lanredor.academy.onetake.ui.adapter;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.debug.LogUtil;

class SessionAdapter$LeftSessionViewHolder$1$1 implements Runnable {
    /**
     * Gives access to the holder, whose index and views are shared across ticks, and to the
     * adapter position captured when the task was built.
     */
    final SessionAdapter$LeftSessionViewHolder$1 timerTask;

    SessionAdapter$LeftSessionViewHolder$1$1(SessionAdapter$LeftSessionViewHolder$1 task) {
        this.timerTask = task;
    }

    public void run() {
        // The flag is read on every tick, so clearing it elsewhere stops the animation at the next
        // tick; nothing here cancels the timer itself.
        if (this.timerTask.viewHolder.adapter.isPlayAudio1) {
            LogUtil.d("devuser54321", "timer index : " + this.timerTask.viewHolder.index + ",position = " + this.timerTask.position);
            switch (this.timerTask.viewHolder.index) {
                // Frame 0 also turns the label gold; frames 1 and 2 change only the icon, so the
                // gold colour stays until the idle state is restored. If the flag reads false
                // here, the idle look is restored, the row is refreshed and the index is not
                // advanced.
                case 0:
                    if (this.timerTask.viewHolder.adapter.isPlayAudio1) {
                        this.timerTask.viewHolder.mLeftListenerText.setTextColor(this.timerTask.viewHolder.adapter.getActivity().getResources().getColor(R.color.colorGold));
                        this.timerTask.viewHolder.mLeftListener.setBackground(this.timerTask.viewHolder.adapter.getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio_0));
                    } else {
                        this.timerTask.viewHolder.mLeftListenerText.setTextColor(this.timerTask.viewHolder.adapter.getActivity().getResources().getColor(R.color.colorBlack));
                        this.timerTask.viewHolder.mLeftListener.setBackground(this.timerTask.viewHolder.adapter.getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio));
                        this.timerTask.viewHolder.adapter.notifyItemChanged(this.timerTask.position);
                        return;
                    }
                    break;
                case 1:
                    if (this.timerTask.viewHolder.adapter.isPlayAudio1) {
                        this.timerTask.viewHolder.mLeftListener.setBackground(this.timerTask.viewHolder.adapter.getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio_1));
                        break;
                    }
                    this.timerTask.viewHolder.mLeftListenerText.setTextColor(this.timerTask.viewHolder.adapter.getActivity().getResources().getColor(R.color.colorBlack));
                    this.timerTask.viewHolder.mLeftListener.setBackground(this.timerTask.viewHolder.adapter.getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio));
                    this.timerTask.viewHolder.adapter.notifyItemChanged(this.timerTask.position);
                    return;
                case 2:
                    if (this.timerTask.viewHolder.adapter.isPlayAudio1) {
                        this.timerTask.viewHolder.mLeftListener.setBackground(this.timerTask.viewHolder.adapter.getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio_2));
                        break;
                    }
                    this.timerTask.viewHolder.mLeftListenerText.setTextColor(this.timerTask.viewHolder.adapter.getActivity().getResources().getColor(R.color.colorBlack));
                    this.timerTask.viewHolder.mLeftListener.setBackground(this.timerTask.viewHolder.adapter.getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio));
                    this.timerTask.viewHolder.adapter.notifyItemChanged(this.timerTask.position);
                    return;
            }
            // Advances to the next frame and wraps after 2, so index runs 0, 1, 2, 0. An index
            // outside 0 to 2 matches no case, draws nothing and is only incremented here. For
            // example, 5 becomes 6 and is reset to 0, so the next tick draws frame 0.
            SessionAdapter.LeftSessionViewHolder viewHolder = this.timerTask.viewHolder;
            viewHolder.index++;
            if (this.timerTask.viewHolder.index > 2) {
                this.timerTask.viewHolder.index = 0;
                return;
            }
            return;
        }
        // Idle state when playback is off: black label, plain icon, and a rebind of the row at the
        // captured position.
        this.timerTask.viewHolder.mLeftListenerText.setTextColor(this.timerTask.viewHolder.adapter.getActivity().getResources().getColor(R.color.colorBlack));
        this.timerTask.viewHolder.mLeftListener.setBackground(this.timerTask.viewHolder.adapter.getActivity().getResources().getDrawable(R.drawable.icon_15_chat_audio));
        this.timerTask.viewHolder.adapter.notifyItemChanged(this.timerTask.position);
    }
}
