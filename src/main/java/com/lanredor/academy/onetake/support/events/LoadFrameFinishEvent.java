/*
 * Stateless marker type with no fields, so every instance carries no data.
 */
package com.lanredor.academy.onetake.support.events;

public class LoadFrameFinishEvent {

  /**
   * Takes no arguments because there is no state to set.
   */
  public LoadFrameFinishEvent() {
  }

}
