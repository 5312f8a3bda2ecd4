/*
 * Wraps a screen name so that users compare and hash by that name alone.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import com.lanredor.academy.onetake.support.utils.TextUtil;

public class UserEntity {
    private String sreen_name;

    public UserEntity(int id, String screen_name) {
        this.sreen_name = TextUtil.isNull(screen_name) ? "" : screen_name;
    }

    public String getSreenName() {
        return sreen_name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserEntity userEntity = (UserEntity) o;

        // Two entities are equal when their names match, and two null names also count as equal.
        // hashCode reads the same field, so the equals/hashCode contract holds.
        return !(sreen_name != null ? !sreen_name.equals(userEntity.sreen_name) : userEntity.sreen_name != null);

    }

    @Override
    public int hashCode() {
        return sreen_name != null ? sreen_name.hashCode() : 0;
    }
}
