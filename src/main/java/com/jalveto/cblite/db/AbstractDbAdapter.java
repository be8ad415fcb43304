/*
 * Holds the shared SQLite setup for the table adapters: the schema strings, a SQLiteOpenHelper
 * that creates or rebuilds the category, feeds and question_info tables, and one process-wide
 * read/write lock. Subclasses take the lock, call open() or openReadable() to put a database into
 * mDb, run their statements, then call close() and release the lock in a finally block, as
 * CategoryDbAdapter does. Because the lock is static, every adapter instance and subclass built on
 * this class waits on the same lock.
 */
package com.jalveto.cblite.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalveto.cblite.CustomLog;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AbstractDbAdapter {

    protected DatabaseHelper mDbHelper;
    protected SQLiteDatabase mDb;
    protected final Context mcontext;

    private static final String DB_NAME = "NewApplication";
    /**
     * Raising DB_VERSION above the version stored in the database file makes SQLiteOpenHelper call
     * onUpgrade, which drops and recreates all three tables, so existing rows are lost.
     */
    private static final int DB_VERSION = 2;

    /**
     * Fair mode (true) hands the lock to waiting threads roughly in arrival order, so a steady
     * stream of readers cannot hold off a waiting writer indefinitely.
     */
    private static final ReadWriteLock rwLock = new ReentrantReadWriteLock(true);

    private static final String CATEGORY_TABLE_CREATE = "create table category (_id INTEGER PRIMARY KEY, "
            + "name text,  description text, url text"
            + ");";

    private static final String FEEDS_TABLE_CREATE = "create table feeds (_id long PRIMARY KEY, category_id integer, "
            + "header text, header_url text, feed_timestamp long not null, "
            + "subheader text, subheader_url text, description text, type integer not null, info_value long,"
            + "like_status text, comments_count integer, likes_count integer "
            + ");";

    private static final String QUESTION_INFO_TABLE_CREATE = "create table question_info (feed_id long PRIMARY KEY,"
            + " ans_value integer, question_status integer, correct_count integer, "
            + "incorrect_count integer, fst_millis long,  avg_millis long, response_millis long,"
            + "options text, options_count text,valid_till_millis long);";

    /**
     * Constructor - takes the context to allow the database to be opened/created
     *
     * @param context the Context within which to work
     */
    public AbstractDbAdapter(Context context) {
        this.mcontext = context;
    }

    /**
     * Open the database. If it cannot be opened, try to create a new instance of
     * the database. If it cannot be created, throw an exception to signal the
     * failure

     * @return this (self reference, allowing this to be chained in an
     *         initialisation call)
     * @throws SQLException if the database could be neither opened or created
     */
    public AbstractDbAdapter open() throws SQLException {
        // Each call builds a new helper and replaces mDb, while close() closes only the latest
        // helper, so open and close are paired once per operation.
        mDbHelper = new DatabaseHelper(mcontext);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public AbstractDbAdapter openReadable() throws SQLException {
        mDbHelper = new DatabaseHelper(mcontext);
        mDb = mDbHelper.getReadableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * SQLiteOpenHelper runs this only when the database has just been created, on the first
         * getWritableDatabase or getReadableDatabase call.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CATEGORY_TABLE_CREATE);
            db.execSQL(FEEDS_TABLE_CREATE);
            db.execSQL(QUESTION_INFO_TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            CustomLog.w("UPGRADING DATABASE", "Upgrading database drom version " + oldVersion + " to new version " + newVersion);
            db.execSQL("DROP TABLE IF EXISTS category");
            db.execSQL("DROP TABLE IF EXISTS feeds");
            db.execSQL("DROP TABLE IF EXISTS question_info");
            onCreate(db);
        }

        /**
         * Empties all three tables by dropping and recreating them through the helper's own
         * writable database, then closes that database.
         */
        public void clearDatabase() {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("DROP TABLE IF EXISTS category");
            db.execSQL("DROP TABLE IF EXISTS feeds");
            db.execSQL("DROP TABLE IF EXISTS question_info");
            onCreate(db);
            db.close();
        }

    }


    /**
     * Each begin must be matched by its end on the same thread; ReentrantReadWriteLock throws
     * IllegalMonitorStateException when a thread releases a lock it does not hold.
     */
    protected static void beginReadLock() {
        rwLock.readLock().lock();
    }

    protected static void endReadLock() {
        rwLock.readLock().unlock();
    }

    protected static void beginWriteLock() {
        rwLock.writeLock().lock();
    }

    protected static void endWriteLock() {
        rwLock.writeLock().unlock();
    }

}
