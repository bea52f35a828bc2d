/* Stand-in for the com.yunqing.core ORM (not served): DBExecutor, a small reflection ORM that really stores
   rows in SQLite.
   - Table: @Table(name) of the entity class (else its simple name). Columns: the class's non-static,
     non-transient fields (superclasses included), named like the fields. The @Id int field is
     INTEGER PRIMARY KEY AUTOINCREMENT. Before the first use of a class in a database the table is created if
     missing and missing columns are added.
   - Types: int/long/short/byte/boolean (and boxes) -> INTEGER, float/double -> REAL, String/char -> TEXT,
     byte[] -> BLOB, anything else (lists, beans) -> TEXT holding JSON (Gson), read back with the field's
     generic type.
   - insert() writes the new row id back into the @Id field (an @Id of 0 or less lets SQLite choose it).
   - Values are always bound as parameters. Rows map back to objects by column name = field name (case
     ignored). A query whose columns match no field (e.g. "select sum(watchedAt) ...") returns its first
     column as text instead, and a NULL there as "" (so "sum over no rows" reads as empty text).
   - SQLite errors are logged and reported as false / empty list / null.
   One executor per database file: getInstance(helper) for the helper's database, getInstance(Context) for
   the default database "yunqing_core.db". */
package com.yunqing.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;
import android.util.Log;

import com.google.gson.Gson;
import com.yunqing.core.db.annotations.Id;
import com.yunqing.core.db.annotations.Table;
import com.yunqing.core.db.sql.Sql;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DBExecutor {
    private static final String TAG = "DBExecutor";
    private static final String DEFAULT_DB_NAME = "yunqing_core.db";
    private static final int DEFAULT_DB_VERSION = 1;
    private static final Map<String, DBExecutor> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, Entity> ENTITIES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> checkedClasses = new HashSet<>();

    private DBExecutor(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public static synchronized DBExecutor getInstance(Context context) {
        String key = context.getDatabasePath(DEFAULT_DB_NAME).getAbsolutePath();
        DBExecutor executor = INSTANCES.get(key);
        if (executor == null) {
            executor = new DBExecutor(new SQLiteOpenHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context, DEFAULT_DB_NAME, null, DEFAULT_DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tables are created on first use of each entity class
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            });
            INSTANCES.put(key, executor);
        }
        return executor;
    }

    /** Helpers opening the same database file share one executor. */
    public static synchronized DBExecutor getInstance(SQLiteOpenHelper helper) {
        String key = helper.getDatabaseName() == null ? "memory@" + System.identityHashCode(helper)
                : helper.getWritableDatabase().getPath();
        DBExecutor executor = INSTANCES.get(key);
        if (executor == null) {
            executor = new DBExecutor(helper);
            INSTANCES.put(key, executor);
        }
        return executor;
    }

    // ---------------------------------------------------------------- entity description

    private static final class Entity {
        final String table;
        final Field id;
        final List<Field> fields = new ArrayList<>();
        final Map<String, Field> byColumn = new HashMap<>();

        Entity(Class<?> type) {
            Table table = type.getAnnotation(Table.class);
            this.table = table != null ? table.name() : type.getSimpleName();
            Field idField = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || byColumn.containsKey(f.getName().toLowerCase(Locale.US))) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                    byColumn.put(f.getName().toLowerCase(Locale.US), f);
                    if (idField == null && f.isAnnotationPresent(Id.class)) {
                        idField = f;
                    }
                }
            }
            this.id = idField;
        }
    }

    private static Entity entity(Class<?> type) {
        Entity e = ENTITIES.get(type);
        if (e == null) {
            e = new Entity(type);
            ENTITIES.put(type, e);
        }
        return e;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        } else if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        } else if (t == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    private static String q(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    /** Creates the table if missing and adds missing columns, once per class and database. */
    private synchronized SQLiteDatabase db(Class<?> type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (checkedClasses.contains(type)) {
            return db;
        }
        Entity e = entity(type);
        StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(e.table)).append(" (");
        for (int i = 0; i < e.fields.size(); i++) {
            Field f = e.fields.get(i);
            create.append(i == 0 ? "" : ", ").append(q(f.getName())).append(' ')
                    .append(f == e.id ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()));
        }
        db.execSQL(create.append(')').toString());
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + q(e.table) + ")", null)) {
            int nameIndex = c.getColumnIndexOrThrow("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIndex).toLowerCase(Locale.US));
            }
        }
        for (Field f : e.fields) {
            if (!existing.contains(f.getName().toLowerCase(Locale.US)) && f != e.id) {
                db.execSQL("ALTER TABLE " + q(e.table) + " ADD COLUMN " + q(f.getName()) + " " + sqlType(f.getType()));
            }
        }
        checkedClasses.add(type);
        return db;
    }

    // ---------------------------------------------------------------- values <-> fields

    private static ContentValues values(Entity e, Object entity, boolean withId) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        for (Field f : e.fields) {
            if (f == e.id && !withId) {
                continue;
            }
            String column = q(f.getName());
            Object v = f.get(entity);
            if (v == null) {
                cv.putNull(column);
            } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                cv.put(column, ((Number) v).intValue());
            } else if (v instanceof Long) {
                cv.put(column, (Long) v);
            } else if (v instanceof Boolean) {
                cv.put(column, (Boolean) v ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                cv.put(column, ((Number) v).doubleValue());
            } else if (v instanceof String || v instanceof Character) {
                cv.put(column, v.toString());
            } else if (v instanceof byte[]) {
                cv.put(column, (byte[]) v);
            } else {
                cv.put(column, GSON.toJson(v, f.getGenericType()));
            }
        }
        return cv;
    }

    private static void setField(Field f, Object target, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) {
                f.set(target, null);
            }
        } else if (t == int.class || t == Integer.class) {
            f.set(target, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(target, c.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(target, c.getShort(i));
        } else if (t == byte.class || t == Byte.class) {
            f.set(target, (byte) c.getInt(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(target, c.getInt(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(target, c.getFloat(i));
        } else if (t == double.class || t == Double.class) {
            f.set(target, c.getDouble(i));
        } else if (t == String.class) {
            f.set(target, c.getString(i));
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            if (!s.isEmpty()) {
                f.set(target, s.charAt(0));
            }
        } else if (t == byte[].class) {
            f.set(target, c.getBlob(i));
        } else {
            f.set(target, GSON.fromJson(c.getString(i), f.getGenericType()));
        }
    }

    private static Object newInstance(Class<?> type) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
        ctor.setAccessible(true);
        return ctor.newInstance();
    }

    /** Entities when some column is a field of the class, else the first column as text ("" for NULL). */
    @SuppressWarnings("unchecked")
    private static <T> List<T> read(Class<?> type, Cursor c) throws ReflectiveOperationException {
        Entity e = entity(type);
        String[] columns = c.getColumnNames();
        Field[] targets = new Field[columns.length];
        boolean mapsToEntity = false;
        for (int i = 0; i < columns.length; i++) {
            targets[i] = e.byColumn.get(columns[i].toLowerCase(Locale.US));
            mapsToEntity |= targets[i] != null;
        }
        List<T> out = new ArrayList<>();
        while (c.moveToNext()) {
            if (!mapsToEntity) {
                out.add((T) (columns.length == 0 || c.isNull(0) ? "" : c.getString(0)));
                continue;
            }
            Object row = newInstance(type);
            for (int i = 0; i < columns.length; i++) {
                if (targets[i] != null) {
                    setField(targets[i], row, c, i);
                }
            }
            out.add((T) row);
        }
        return out;
    }

    /** Runs a query with its values bound by type (null, integer, real, text, blob). */
    private static Cursor query(SQLiteDatabase db, String sql, Object[] args) {
        return db.rawQueryWithFactory((database, driver, editTable, program) -> {
            bind(program, args);
            return new SQLiteCursor(driver, editTable, program);
        }, sql, null, null);
    }

    private static void bind(SQLiteProgram program, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object v = args[i];
            int index = i + 1;
            if (v == null) {
                program.bindNull(index);
            } else if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
                program.bindLong(index, ((Number) v).longValue());
            } else if (v instanceof Boolean) {
                program.bindLong(index, (Boolean) v ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                program.bindDouble(index, ((Number) v).doubleValue());
            } else if (v instanceof byte[]) {
                program.bindBlob(index, (byte[]) v);
            } else {
                program.bindString(index, v.toString());
            }
        }
    }

    private static Object[] sqlArgs(Object[] args) {
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object v = args[i];
            out[i] = v instanceof Boolean ? ((Boolean) v ? 1L : 0L)
                    : v instanceof Character ? v.toString() : v;
        }
        return out;
    }

    private static int idOf(Entity e, Object entity) throws IllegalAccessException {
        Number id = (Number) e.id.get(entity);
        return id == null ? 0 : id.intValue();
    }

    private static String idColumn(Entity e) {
        return e.id != null ? q(e.id.getName()) : "rowid";
    }

    // ---------------------------------------------------------------- operations

    /** Inserts the entity; the new row id goes back into its @Id field. */
    public synchronized boolean insert(Object entity) {
        Entity e = entity(entity.getClass());
        try {
            SQLiteDatabase db = db(entity.getClass());
            boolean withId = e.id != null && idOf(e, entity) > 0;
            long rowId = db.insertOrThrow(q(e.table), e.id != null ? q(e.id.getName()) : null, values(e, entity, withId));
            if (e.id != null) {
                if (e.id.getType() == long.class || e.id.getType() == Long.class) {
                    e.id.set(entity, rowId);
                } else {
                    e.id.set(entity, (int) rowId);
                }
            }
            return true;
        } catch (SQLException | IllegalAccessException ex) {
            Log.e(TAG, "insert " + e.table, ex);
            return false;
        }
    }

    /** Writes every field of the entity into the row with its @Id; false when no such row. */
    public synchronized boolean updateById(Object entity) {
        Entity e = entity(entity.getClass());
        if (e.id == null) {
            throw new IllegalArgumentException(entity.getClass().getName() + " has no @Id field");
        }
        try {
            SQLiteDatabase db = db(entity.getClass());
            return db.update(q(e.table), values(e, entity, false), idColumn(e) + "=?",
                    new String[]{String.valueOf(idOf(e, entity))}) > 0;
        } catch (SQLException | IllegalAccessException ex) {
            Log.e(TAG, "updateById " + e.table, ex);
            return false;
        }
    }

    /** False when no row had that id. */
    public synchronized boolean deleteById(Class<?> type, int id) {
        Entity e = entity(type);
        try {
            return db(type).delete(q(e.table), idColumn(e) + "=?", new String[]{String.valueOf(id)}) > 0;
        } catch (SQLException ex) {
            Log.e(TAG, "deleteById " + e.table, ex);
            return false;
        }
    }

    /** Empties the entity's table. */
    public synchronized boolean deleteAll(Class<?> type) {
        Entity e = entity(type);
        try {
            db(type).delete(q(e.table), null, null);
            return true;
        } catch (SQLException ex) {
            Log.e(TAG, "deleteAll " + e.table, ex);
            return false;
        }
    }

    public synchronized <T> T findById(Class<T> type, int id) {
        Entity e = entity(type);
        try (Cursor c = query(db(type), "SELECT * FROM " + q(e.table) + " WHERE " + idColumn(e) + "=?", new Object[]{id})) {
            List<T> rows = read(type, c);
            return rows.isEmpty() ? null : rows.get(0);
        } catch (SQLException | ReflectiveOperationException ex) {
            Log.e(TAG, "findById " + e.table, ex);
            return null;
        }
    }

    public synchronized <T> List<T> executeQuery(Sql sql) {
        Class<?> type = sql.getEntityClass();
        String text = sql.toSql(entity(type).table);
        try (Cursor c = query(db(type), text, sql.getBindArgs())) {
            return read(type, c);
        } catch (SQLException | ReflectiveOperationException ex) {
            Log.e(TAG, "executeQuery " + text, ex);
            return new ArrayList<>();
        }
    }

    /** The first row of the query (an entity, or text for a scalar query), or null when there is none. */
    public synchronized <T> T executeQueryGetFirstEntry(Sql sql) {
        List<T> rows = executeQuery(sql);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Runs a statement (update, delete, insert, ...); false when SQLite rejects it. */
    public synchronized boolean execute(Sql sql) {
        Class<?> type = sql.getEntityClass();
        String text = sql.toSql(entity(type).table);
        try {
            db(type).execSQL(text, sqlArgs(sql.getBindArgs()));
            return true;
        } catch (SQLException ex) {
            Log.e(TAG, "execute " + text, ex);
            return false;
        }
    }
}
