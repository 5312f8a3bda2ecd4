/*
 * Three user-search modes, each described by its trailing comment.
 */
package com.lanredor.academy.onetake.support.enums;

import java.io.Serializable;

public enum SearchUserType implements Serializable {
    SearchUser, //搜索用户
    RecommendUser, //推荐用户
    MentionUser //@提及用户
}
