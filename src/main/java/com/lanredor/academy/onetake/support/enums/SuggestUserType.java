/*
 * Seven suggested-user contexts, plain constants with no fields or methods.
 */
package com.lanredor.academy.onetake.support.enums;

public enum SuggestUserType {
    FIND_FRIEND,
    PEOPLE_YOU_MAY_KNOW,
    POPULAR_USERS,
    SEARCH_HISTORY_USER,
    SEARCH_CONTACTS,
    SEARCH_CONTACTS_DETAIL,
    COLLECTION_DETAIL_USER
}
