package com.velsario.ifestarms.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.velsario.ifestarms.database.entity.PhyRemindEntity;
import com.velsario.ifestarms.database.entity.RecordEntity;
import com.velsario.ifestarms.database.entity.ScheduleEntity;

import ad.splash.render.ScheduleDao;

/**
 * The app's Room database: the schedules (one row per occurrence), their records (one row per
 * group) and the period reminders. Created once, from the application context. Queries are allowed
 * on the main thread because the screens call DbHelper from click handlers and list binds.
 */
@Database(entities = {ScheduleEntity.class, RecordEntity.class, PhyRemindEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String NAME = "calendar.db";
    private static volatile AppDatabase instance;

    public abstract ScheduleDao scheduleDao();

    public abstract RecordDao recordDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
