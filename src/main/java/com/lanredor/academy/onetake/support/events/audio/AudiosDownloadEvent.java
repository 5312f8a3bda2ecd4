/*
 * Holds an audio id and a progress value, both fixed by the constructor. Any int is accepted, so
 * callers decide the progress range.
 */
package com.lanredor.academy.onetake.support.events.audio;

public class AudiosDownloadEvent {
      private int audioId;
      private int progress;

      public AudiosDownloadEvent(int audioId, int progress){
            this.audioId = audioId;
            this.progress = progress;
      }

      public int getAudioId() {
            return audioId;
      }

      public int getProgress(){
            return progress;
      }
}
