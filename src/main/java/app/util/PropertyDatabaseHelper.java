/*
 * SQLite helper for a table of saved property ids, with an existence check and removal. The shared
 * instance is created on the first getInstance call and reused after that.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PropertyDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Set lazily by getInstance; the synchronized method makes concurrent first calls share one
     * instance.
     */
    public static PropertyDatabaseHelper instance;

    public static synchronized PropertyDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context ties the helper's lifetime to the application and not to the
            // calling activity.
            instance = new PropertyDatabaseHelper(context.getApplicationContext(), "property_app.db", null, 1);
        }
        return instance;
    }

    public PropertyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint allows each property id only once, so inserting a duplicate fails.
        db.execSQL("CREATE TABLE saved_properties " +
                "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "property_id INTEGER UNIQUE NOT NULL " +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so every saved row is lost before the table is
        // recreated empty.
        db.execSQL("DROP TABLE IF EXISTS saved_properties");
        db.execSQL("CREATE TABLE saved_properties " +
                "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "property_id INTEGER UNIQUE NOT NULL " +
                ")");
    }

    public boolean isPropertySaved(int propertyId) {
        SQLiteDatabase db = getReadableDatabase();
        String[] columns = {"id"};
        String selection = "property_id = ?";
        String[] selectionArgs = {String.valueOf(propertyId)};

        // Only the id column is fetched, because the check needs just the row count.
        Cursor cursor = db.query("saved_properties", columns, selection, selectionArgs, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    public void removeSavedProperty(int propertyId) {
        // Removing an id that is not saved deletes zero rows and raises no error.
        getWritableDatabase().delete("saved_properties", "property_id = ?", new String[]{String.valueOf(propertyId)});
    }

}
