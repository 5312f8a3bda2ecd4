/*
 * Pairs a list of SessionBean with an int size. The size is stored as given and is not derived
 * from the list, so the two can differ.
 */
package com.lanredor.academy.onetake.support.events.IM;

import com.lanredor.academy.onetake.bean.SessionBean;

import java.util.List;

public class IMSessionFirstBeanEvent {
      public List<SessionBean> sessionInfo;
      public int size;

      public IMSessionFirstBeanEvent(List<SessionBean> sessionInfo, int size) {
            this.sessionInfo = sessionInfo;
            this.size = size;
      }
}
