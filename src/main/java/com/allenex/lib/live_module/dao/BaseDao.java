/*
 * Generic Room DAO base: insert replaces rows on key conflict, and delete and update match
 * entities by primary key.
 */
package com.allenex.lib.live_module.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

interface BaseDao<T> {
  
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(T t);

    @Delete
    void delete(T t);

    @Update
    void update(T t);

}
