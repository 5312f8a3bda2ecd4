/*
 * Stand-in for xUtils 2's DbUtils: a small working ORM over android.database.sqlite. A class maps to
 * a table from its annotations (@Table name, else the class name with dots as underscores; every
 * non-static, non-@Transient field of a simple type is a column named by @Column/@Id or the field;
 * the id is the @Id field, else a field named "_id" or "id", auto-incremented when it is an
 * int/long without @NoAutoIncrement). Tables are created on first write; all values are bound.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.annotation.Unique;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();

    private final SQLiteDatabase database;
    private final Set<String> createdTables = new HashSet<>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** One shared instance per database file name. */
    public static synchronized DbUtils create(Context context, String dbName) {
        DbUtils dbUtils = INSTANCES.get(dbName);
        if (dbUtils == null) {
            SQLiteDatabase db = context.getApplicationContext() != null
                    ? context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null)
                    : context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            dbUtils = new DbUtils(db);
            INSTANCES.put(dbName, dbUtils);
        }
        return dbUtils;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // ---- writing ----

    /** Updates the row with the entity's id if it has one, else inserts it (REPLACE for set ids). */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            database.beginTransaction();
            try {
                saveOrUpdateWithoutTransaction(entity);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            database.beginTransaction();
            try {
                for (Object entity : entities) {
                    saveOrUpdateWithoutTransaction(entity);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void saveOrUpdateWithoutTransaction(Object entity) throws DbException {
        TableInfo table = tableOf(entity.getClass());
        createTableIfNotExist(table);
        ContentValues values = table.toValues(entity);
        if (table.id != null && table.idAutoIncrement) {
            Object idValue = table.id.get(entity);
            if (!isUnsetId(idValue)) {
                values.remove(table.id.name);
                database.update(quote(table.name), values, quote(table.id.name) + " = ?",
                        new String[]{WhereBuilder.toArg(idValue)});
            } else {
                values.remove(table.id.name);
                long rowId = database.insertOrThrow(quote(table.name), null, values);
                table.id.setLong(entity, rowId);
            }
        } else {
            database.replaceOrThrow(quote(table.name), null, values);
        }
    }

    // ---- reading ----

    /** Rows matching the selector; null when the table does not exist yet. */
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        TableInfo table = tableOf(selector.getEntityType());
        if (!tableExists(table)) {
            return null;
        }
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selector.toSql(table.name), selector.getArgs());
            while (cursor.moveToNext()) {
                result.add(this.<T>fromCursor(table, cursor));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** First row matching the selector, or null. */
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    // ---- deleting ----

    public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo table = tableOf(entityType);
        if (!tableExists(table)) {
            return;
        }
        try {
            if (whereBuilder == null || whereBuilder.isEmpty()) {
                database.delete(quote(table.name), null, null);
            } else {
                database.delete(quote(table.name), whereBuilder.getSql(), whereBuilder.getArgs());
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public synchronized void dropTable(Class<?> entityType) throws DbException {
        TableInfo table = tableOf(entityType);
        try {
            database.execSQL("DROP TABLE IF EXISTS " + quote(table.name));
            createdTables.remove(table.name);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---- raw SQL given by the callers ----

    public synchronized void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
            // the statement may have dropped or created a table
            createdTables.clear();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** The caller closes the cursor. */
    public synchronized Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---- mapping ----

    private boolean tableExists(TableInfo table) throws DbException {
        if (createdTables.contains(table.name)) {
            return true;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table.name});
            boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            if (exists) {
                createdTables.add(table.name);
            }
            return exists;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void createTableIfNotExist(TableInfo table) throws DbException {
        if (tableExists(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
        boolean first = true;
        for (ColumnInfo column : table.columns) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(quote(column.name)).append(' ');
            if (column == table.id) {
                sql.append(table.idAutoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT" : column.dbType + " PRIMARY KEY");
            } else {
                sql.append(column.dbType);
                // Only UNIQUE is added as a column constraint in this stub, unlike xUtils 2, which
                // also writes NOT NULL for @NotNull fields and a CHECK clause for @Check fields
                // when it creates the table.
                if (column.unique) {
                    sql.append(" UNIQUE");
                }
            }
        }
        sql.append(')');
        database.execSQL(sql.toString());
        createdTables.add(table.name);
    }

    @SuppressWarnings("unchecked")
    private <T> T fromCursor(TableInfo table, Cursor cursor) throws DbException {
        try {
            T entity = (T) table.constructor.newInstance();
            for (ColumnInfo column : table.columns) {
                int index = cursor.getColumnIndex(column.name);
                if (index >= 0) {
                    column.read(entity, cursor, index);
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private static boolean isUnsetId(Object idValue) {
        return idValue == null || (idValue instanceof Number && ((Number) idValue).longValue() == 0);
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    private static synchronized TableInfo tableOf(Class<?> type) throws DbException {
        TableInfo info = TABLES.get(type);
        if (info == null) {
            info = new TableInfo(type);
            TABLES.put(type, info);
        }
        return info;
    }

    private static final class TableInfo {
        final String name;
        final List<ColumnInfo> columns = new ArrayList<>();
        final Constructor<?> constructor;
        ColumnInfo id;
        boolean idAutoIncrement;

        TableInfo(Class<?> type) throws DbException {
            Table table = type.getAnnotation(Table.class);
            name = table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
            try {
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new DbException(e);
            }
            ColumnInfo named_id = null;
            ColumnInfo namedId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()
                            || field.getAnnotation(Transient.class) != null) {
                        continue;
                    }
                    String dbType = dbTypeOf(field.getType());
                    if (dbType == null) {
                        continue;
                    }
                    ColumnInfo column = new ColumnInfo(field, dbType);
                    columns.add(column);
                    if (field.getAnnotation(Id.class) != null && id == null) {
                        id = column;
                    } else if (field.getName().equals("_id")) {
                        named_id = column;
                    } else if (field.getName().equals("id")) {
                        namedId = column;
                    }
                }
            }
            if (id == null) {
                id = named_id != null ? named_id : namedId;
            }
            if (id != null) {
                Class<?> t = id.field.getType();
                idAutoIncrement = id.field.getAnnotation(NoAutoIncrement.class) == null
                        && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
                // the id column goes first in the table
                columns.remove(id);
                columns.add(0, id);
            }
        }

        ContentValues toValues(Object entity) {
            ContentValues values = new ContentValues();
            for (ColumnInfo column : columns) {
                Object value = column.get(entity);
                if (value == null) {
                    values.putNull(column.name);
                } else if (value instanceof Boolean) {
                    values.put(column.name, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(column.name, ((Date) value).getTime());
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column.name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column.name, ((Number) value).longValue());
                } else if (value instanceof byte[]) {
                    values.put(column.name, (byte[]) value);
                } else {
                    values.put(column.name, value.toString());
                }
            }
            return values;
        }

        private static String dbTypeOf(Class<?> t) {
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                    || t == boolean.class || t == Boolean.class || Date.class.isAssignableFrom(t)) {
                return "INTEGER";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            if (t == String.class || t == char.class || t == Character.class) {
                return "TEXT";
            }
            if (t == byte[].class) {
                return "BLOB";
            }
            return null;
        }
    }

    private static final class ColumnInfo {
        final Field field;
        final String name;
        final String dbType;
        final boolean unique;

        ColumnInfo(Field field, String dbType) {
            this.field = field;
            this.dbType = dbType;
            field.setAccessible(true);
            Column column = field.getAnnotation(Column.class);
            Id id = field.getAnnotation(Id.class);
            if (column != null && column.column().length() > 0) {
                name = column.column();
            } else if (id != null && id.column().length() > 0) {
                name = id.column();
            } else {
                name = field.getName();
            }
            unique = field.getAnnotation(Unique.class) != null;
        }

        Object get(Object entity) {
            try {
                Object value = field.get(entity);
                if (value instanceof Character) {
                    return value.toString();
                }
                return value;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void setLong(Object entity, long value) {
            try {
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) {
                    field.set(entity, (int) value);
                } else {
                    field.set(entity, value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void read(Object entity, Cursor cursor, int index) throws IllegalAccessException {
            Class<?> t = field.getType();
            if (cursor.isNull(index)) {
                if (!t.isPrimitive()) {
                    field.set(entity, null);
                }
                return;
            }
            if (t == int.class || t == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (t == short.class || t == Short.class) {
                field.set(entity, cursor.getShort(index));
            } else if (t == byte.class || t == Byte.class) {
                field.set(entity, (byte) cursor.getInt(index));
            } else if (t == boolean.class || t == Boolean.class) {
                field.set(entity, cursor.getInt(index) == 1);
            } else if (t == float.class || t == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else if (t == double.class || t == Double.class) {
                field.set(entity, cursor.getDouble(index));
            } else if (t == String.class) {
                field.set(entity, cursor.getString(index));
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                if (s != null && s.length() > 0) {
                    field.set(entity, s.charAt(0));
                }
            } else if (t == byte[].class) {
                field.set(entity, cursor.getBlob(index));
            } else if (Date.class.isAssignableFrom(t)) {
                long millis = cursor.getLong(index);
                field.set(entity, t == java.sql.Date.class ? new java.sql.Date(millis) : new Date(millis));
            }
        }
    }
}
