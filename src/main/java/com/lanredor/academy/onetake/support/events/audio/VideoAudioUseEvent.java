/*
 * Holds one AudioTrackBean, fixed at construction and exposed read-only. The constructor parameter
 * spelled like the type is only the argument.
 */
package com.lanredor.academy.onetake.support.events.audio;

import com.lanredor.academy.onetake.bean.audio.AudioTrackBean;

public class VideoAudioUseEvent {
      private AudioTrackBean mAudioTrackBean;

      public VideoAudioUseEvent(AudioTrackBean AudioTrackBean){
            mAudioTrackBean = AudioTrackBean;
      }

      public AudioTrackBean getAudioTrackBean(){
            return mAudioTrackBean;
      }
}
