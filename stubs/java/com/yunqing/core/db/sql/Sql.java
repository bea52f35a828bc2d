/* Stand-in for the com.yunqing.core ORM (not served): Sql, a statement on the table of one entity class.
   Either a select built by SqlFactory.find(...).where(...).orderBy(...) or a raw statement from
   SqlFactory.makeSql. where() takes an SQL condition with ? placeholders ("userId=? and mYear=?"); its
   values are bound as parameters, never pasted into the SQL text. */
package com.yunqing.core.db.sql;

public class Sql {
    private final Class<?> entityClass;
    private final String rawSql;
    private String where;
    private Object[] whereArgs = new Object[0];
    private String orderByColumn;
    private boolean orderDescending;

    Sql(Class<?> entityClass, String rawSql) {
        if (entityClass == null) {
            throw new NullPointerException("entityClass");
        }
        this.entityClass = entityClass;
        this.rawSql = rawSql;
    }

    /** Replaces the condition; values bind to the ? placeholders in order. */
    public Sql where(String condition, Object... values) {
        this.where = condition == null || condition.trim().isEmpty() ? null : condition;
        this.whereArgs = values == null ? new Object[0] : values.clone();
        return this;
    }

    /** Orders by one column: descending when desc is true (newest / largest first), else ascending. */
    public Sql orderBy(String column, boolean desc) {
        this.orderByColumn = column;
        this.orderDescending = desc;
        return this;
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }

    /** True for a statement given as text to SqlFactory.makeSql. */
    public boolean isRaw() {
        return rawSql != null;
    }

    /** The SQL text for a table; a select built from where/orderBy unless the statement is raw. */
    public String toSql(String table) {
        if (rawSql != null) {
            return rawSql;
        }
        StringBuilder sb = new StringBuilder("SELECT * FROM \"").append(table).append('"');
        if (where != null) {
            sb.append(" WHERE ").append(where);
        }
        if (orderByColumn != null) {
            sb.append(" ORDER BY \"").append(orderByColumn).append(orderDescending ? "\" DESC" : "\" ASC");
        }
        return sb.toString();
    }

    /** The values bound to the statement's placeholders. */
    public Object[] getBindArgs() {
        return whereArgs.clone();
    }

    @Override
    public String toString() {
        return toSql(entityClass.getSimpleName());
    }
}
