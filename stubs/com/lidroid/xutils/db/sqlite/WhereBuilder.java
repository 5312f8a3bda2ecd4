/*
 * Stand-in for xUtils 2's WhereBuilder: builds a WHERE clause for the stand-in DbUtils with "?"
 * placeholders and a list of bound values (no value is ever written into the SQL text).
 */
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the library's WhereBuilder, this stub has no or() or expr().
 */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append(sql.length() == 0 ? null : "AND", columnName, op, value);
        return this;
    }

    /** True when no condition was added. */
    public boolean isEmpty() {
        return sql.length() == 0;
    }

    /** The clause with "?" placeholders, without the WHERE keyword. */
    public String getSql() {
        return sql.toString();
    }

    /** The bound values in placeholder order. */
    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    private void append(String conj, String columnName, String op, Object value) {
        String operator = normalize(op);
        if (conj != null) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append('"').append(columnName.replace("\"", "\"\"")).append('"');
        List<Object> items = toList(value);
        if (items != null && (operator.equals("=") || operator.equals("IN"))) {
            operator = "IN";
        } else if (items != null && (operator.equals("<>") || operator.equals("NOT IN"))) {
            operator = "NOT IN";
        } else if (items != null) {
            throw new IllegalArgumentException("a list value needs IN or NOT IN, not " + op);
        }
        if (value == null) {
            if (operator.equals("=")) {
                sql.append(" IS NULL");
            } else if (operator.equals("<>")) {
                sql.append(" IS NOT NULL");
            } else {
                throw new IllegalArgumentException("null value with operator " + op);
            }
        } else if (items != null) {
            sql.append(' ').append(operator).append(" (");
            for (int i = 0; i < items.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(toArg(items.get(i)));
            }
            sql.append(')');
        } else {
            // The library writes each value into the clause as quoted text, while here only a ?
            // goes in and the value is kept in args.
            sql.append(' ').append(operator).append(" ?");
            args.add(toArg(value));
        }
    }

    private static String normalize(String op) {
        String o = op.trim().toUpperCase(Locale.US).replaceAll("\\s+", " ");
        switch (o) {
            case "==":
                return "=";
            case "!=":
                return "<>";
            case "=":
            case "<>":
            case "<":
            case "<=":
            case ">":
            case ">=":
            case "LIKE":
            case "NOT LIKE":
            case "IN":
            case "NOT IN":
                return o;
            default:
                throw new IllegalArgumentException("unsupported operator: " + op);
        }
    }

    private static List<Object> toList(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Collection) {
            return new ArrayList<Object>((Collection<?>) value);
        }
        if (value.getClass().isArray() && !(value instanceof byte[])) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
            return list;
        }
        return null;
    }

    /** Same conversion the stand-in DbUtils uses when it stores a value. */
    public static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }
}
