/*
 * Wraps an SQLiteOpenHelper so that activities can open one writable connection and then run
 * inserts, deletes, updates and raw SELECTs through it. When the database is first created, and
 * again on any version change, the raw resource init is read into one string, split on semicolons,
 * and each piece is executed in file order. open() must be called before any query method, because
 * only open() sets the db field that those methods use.
 */
package com.kn128.nbaguessmyteam;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database the next
     * time it is opened.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "kn128_nbaguess_prod";
    private final Context context;
    private DatabaseHelper myDBHelper;
    private SQLiteDatabase db;

    public DBHelper(Context ctx) {
        this.context = ctx;
        myDBHelper = new DatabaseHelper(context);
    }

    // Open the database connection.
    public DBHelper open() {
        // Sets db for insert, delete, updateRow and select. Calling any of them before open()
        // dereferences a null field.
        db = myDBHelper.getWritableDatabase();
        return this;
    }

    // Close the database connection.
    public void close() {
        myDBHelper.close();
    }

    // Insert a new record into the database.
    public long insert(String tablename, ContentValues cv) {
        // Returns the new row id, or -1 when SQLite reports that the insert failed.
        return db.insert(tablename, null, cv);
    }

    // Delete rows from a table.
    public boolean delete(String tablename, String whereClause) {
        // whereClause is used as written, with no bind arguments. The result is false when the
        // clause matches no rows.
        return db.delete(tablename, whereClause, null) != 0;
    }

    // Update row in a table.
    public boolean updateRow(String tablename, String whereClause, ContentValues cv) {
        // As with delete, this is true only when at least one row matched whereClause and was
        // changed.
        return db.update(tablename, cv, whereClause, null) != 0;
    }

    // Select values from a table
    public Cursor select(String qr) {
        return db.rawQuery(qr, null);
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then decodes the bytes with the
     * platform default charset. An IOException skips the close calls and returns the bytes read up
     * to that point.
     */
    public static String readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {

        }
        return outputStream.toString();
    }

    //Database Helper class
    private static class DatabaseHelper extends SQLiteOpenHelper {

        Context context;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        // Create/upgrade tables
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each semicolon-separated piece runs in file order, so a statement that needs an
            // earlier table must come after that table's statement in init.
            String[] sql = readTextFile(context.getResources().openRawResource(R.raw.init)).split(";");
            for (String qr : sql) {
                Log.d("SQL1", qr);
                db.execSQL(qr);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Runs the same init script as onCreate on the existing database, whatever the old and
            // new versions are.
            String[] sql = readTextFile(context.getResources().openRawResource(R.raw.init)).split(";");
            for (String qr : sql) {
                Log.d("SQL1", qr);
                db.execSQL(qr);
            }
        }
    }
}
