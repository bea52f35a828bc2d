/* Stand-in for the com.yunqing.core ORM (not served): SqlFactory.find(Class) and SqlFactory.makeSql(Class, String). */
package com.yunqing.core.db.sql;

public final class SqlFactory {
    private SqlFactory() {
    }

    /** A select of all rows of the entity's table; narrow it with where() and orderBy(). */
    public static Sql find(Class<?> entityClass) {
        return new Sql(entityClass, null);
    }

    /** A raw statement on the entity's table (the table is created first if missing). */
    public static Sql makeSql(Class<?> entityClass, String sql) {
        if (sql == null || sql.trim().isEmpty()) {
            throw new IllegalArgumentException("empty sql");
        }
        return new Sql(entityClass, sql);
    }
}
