/*
 * Stand-in for xUtils 2's Selector: names the entity class, the WHERE conditions and the order of a
 * query that the stand-in DbUtils runs with bound values.
 */
package com.lidroid.xutils.db.sqlite;

/**
 * Unlike the library's Selector, this stub has no or() or offset().
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    /** Orders by the column, descending when desc is true. */
    public Selector orderBy(String columnName, boolean desc) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append('"').append(columnName.replace("\"", "\"\"")).append('"').append(desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** SELECT statement for the given table name, with "?" placeholders. */
    public String toSql(String tableName) {
        // The library's Selector builds its SQL through toString with the values written in as
        // text, while here they stay behind ? placeholders.
        StringBuilder sb = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
        if (whereBuilder != null && !whereBuilder.isEmpty()) {
            sb.append(" WHERE ").append(whereBuilder.getSql());
        }
        if (orderBy.length() > 0) {
            sb.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0) {
            sb.append(" LIMIT ").append(limit);
        }
        return sb.toString();
    }

    /** Values bound to the placeholders of {@link #toSql(String)}. */
    public String[] getArgs() {
        return whereBuilder == null ? new String[0] : whereBuilder.getArgs();
    }
}
