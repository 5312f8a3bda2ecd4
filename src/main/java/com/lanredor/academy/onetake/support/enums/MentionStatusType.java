/*
 * Three mention states with no fields; the enum is declared Serializable.
 */
package com.lanredor.academy.onetake.support.enums;

import java.io.Serializable;

public enum MentionStatusType implements Serializable {
    GONE,
    VISIBLE,
    SelectUserScreenName
}
