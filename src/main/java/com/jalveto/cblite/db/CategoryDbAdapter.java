/*
 * Writes and reads rows of the category table created by AbstractDbAdapter. Every write method
 * keeps the same order: take the shared write lock, open a writable database, run the statement,
 * then close the database and release the lock in a finally block, so a failing statement still
 * frees both. Reading runs the other way: getCategoriesArrayList turns a cursor the caller already
 * holds into Category objects and touches neither the lock nor the database.
 */
package com.jalveto.cblite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.jalveto.cblite.models.Category;

import java.util.ArrayList;

public class CategoryDbAdapter extends AbstractDbAdapter {

    public static final String CATEGORY_ID = "_id";
    public static final String CATEGORY_DESCRIPTION = "description";
    public static final String CATEGORY_IMAGE_URL = "url";
    public static final String CATEGORY_NAME = "name";
    public static final String CATEGORY_TABLE = "category";

    public CategoryDbAdapter(Context context) {
        super(context);
    }

    /**
     * The caller's id becomes the primary key; SQLiteDatabase.insert returns -1 instead of
     * throwing on a conflict such as a duplicate id, and that result is not checked here.
     */
    public void insertCategory(int id, String name, String description,
                               String imageUrl) {
        beginWriteLock();
        try {
            open();
            ContentValues cv = new ContentValues();
            cv.put(CATEGORY_ID, id);
            cv.put(CATEGORY_NAME, name);
            cv.put(CATEGORY_DESCRIPTION, description);
            cv.put(CATEGORY_IMAGE_URL, imageUrl);
            mDb.insert(CATEGORY_TABLE, null, cv);
        } finally {
            close();
            endWriteLock();
        }

    }

    /**
     * Replaces the whole table under one write lock: old rows are deleted, then each list entry is
     * inserted. A null or empty list returns before the delete, so the old rows stay.
     */
    public void insertCategory(ArrayList<Category> categories) {
        if ((categories == null) || categories.isEmpty()) {
            return;
        }
        beginWriteLock();
        try {
            open();
            mDb.execSQL("DELETE FROM " + CATEGORY_TABLE);
            for (Category category : categories) {

                ContentValues cv = new ContentValues();
                cv.put(CATEGORY_ID, category.getId());
                cv.put(CATEGORY_NAME, category.getName());
                cv.put(CATEGORY_DESCRIPTION, category.getDescription());
                cv.put(CATEGORY_IMAGE_URL, category.getImageURL());
                mDb.insert(CATEGORY_TABLE, null, cv);
            }
        } finally {
            close();
            endWriteLock();
        }
    }

    public void deleteCategories() throws SQLException {
        beginWriteLock();
        try {
            open();
            mDb.execSQL("DELETE FROM " + CATEGORY_TABLE);
        } finally {
            close();
            endWriteLock();
        }
    }

    /**
     * The id is appended as a number into the WHERE clause; if no row has that id, nothing is
     * deleted and no error is raised.
     */
    public void deleteCategory(long categoryId) throws SQLException {
        beginWriteLock();
        try {
            open();
            mDb.execSQL("DELETE FROM " + CATEGORY_TABLE + " WHERE " + CATEGORY_ID + "= " + categoryId);
        } finally {
            close();
            endWriteLock();
        }
    }

    public ArrayList<Category> getCategoriesArrayList(Cursor data) {

        ArrayList<Category> categoriesList = new ArrayList<>();
        if (data != null) {

            // Rewinding to before the first row lets the loop read every row even if the caller
            // already moved the cursor; the cursor is left open for the caller.
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                Category category = new Category();

                // Column indexes are looked up by name on each row, so the cursor's column order
                // does not matter, but it must include all four category columns.
                int columnIndex = data.getColumnIndex(CATEGORY_ID);
                category.setId(data.getInt(columnIndex));

                columnIndex = data.getColumnIndex(CATEGORY_NAME);
                category.setName(data.getString(columnIndex));

                columnIndex = data.getColumnIndex(CATEGORY_DESCRIPTION);
                category.setDescription(data.getString(columnIndex));

                columnIndex = data.getColumnIndex(CATEGORY_IMAGE_URL);
                category.setImageURL(data.getString(columnIndex));

                categoriesList.add(category);
            }
        }
        return categoriesList;
    }
}
