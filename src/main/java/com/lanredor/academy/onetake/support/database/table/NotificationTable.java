/*
 * Stores notification values as strings tagged with a notificationType in the notification table.
 */
package com.lanredor.academy.onetake.support.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "notification")
public class NotificationTable {
    @NoAutoIncrement
    public int id;

    @Column(column = "value")
    public String value;

    @Column(column = "notificationType")
    public String notificationType;
}
