/*
 * Room database with the icd table as its single entity; every query goes through the one IcdDao
 * it provides.
 */
package de.tk.icdapp.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * Opened from the prepopulated asset databases/icddb_2019.db, whose user_version must match the
 * version given here.
 */
@Database(entities = {IcdDetail.class}, version = 1, exportSchema = false)
public abstract class IcdDatabase extends RoomDatabase {

    public abstract IcdDao icdDao();
}
