/* Stand-in for the com.yunqing.core ORM (not served): @Id marks the int field that is the table's
   INTEGER PRIMARY KEY AUTOINCREMENT; DBExecutor.insert writes the new row id back into it. */
package com.yunqing.core.db.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
