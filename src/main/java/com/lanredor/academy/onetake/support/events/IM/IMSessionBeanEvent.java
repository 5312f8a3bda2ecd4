/*
 * Pairs a list of SessionBean with an int offset, both public and mutable. The constructor stores
 * the caller's list reference itself.
 */
package com.lanredor.academy.onetake.support.events.IM;

import com.lanredor.academy.onetake.bean.SessionBean;

import java.util.List;

public class IMSessionBeanEvent {
      public List<SessionBean> sessionInfo;
      public int offset;

      public IMSessionBeanEvent(List<SessionBean> sessionInfo, int offset) {
            this.sessionInfo = sessionInfo;
            this.offset = offset;
      }
}
