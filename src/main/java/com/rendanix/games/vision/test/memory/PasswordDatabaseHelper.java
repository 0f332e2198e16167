/*
 * Copies a prebuilt SQLite file, Password.db, from the app's assets into the database folder and
 * reads words from it by difficulty. Callers run createDatabse first, then openDataBase. Since
 * checkDataBase removes the old file, each createDatabse call replaces the database with the asset
 * copy. The empty onCreate and onUpgrade leave the copied tables as they are.
 */
package com.rendanix.games.vision.test.memory;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PasswordDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Password.db";
    public static final String TABLE_NAME = "Words";
    public static Context mContext;
    public ArrayList<Integer> pgid;
    public SQLiteDatabase mDataBase;
    public String DB_PATH = "";

    public PasswordDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        // The folder where SQLiteOpenHelper keeps its files, /data/data/<package>/databases on a
        // device.
        DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
        mContext = context;

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * If the copy fails, the exception is replaced by an Error, which catch (Exception) blocks in
     * callers do not catch.
     */
    public void createDatabse() throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // Opening and closing the helper creates the databases folder and an empty file there,
            // so copyDataBase has a folder to write into.
            this.getReadableDatabase();
            close();
            try {
                copyDataBase();
            } catch (Exception e) {
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    // Deletes any existing copy, so the database is always copied fresh from the assets.
    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DATABASE_NAME);
        dbFile.exists();
        dbFile.delete();
        return dbFile.exists();

    }

    /**
     * Streams the asset in 1024-byte chunks; read returns -1 at the end, which stops the loop.
     */
    private void copyDataBase() throws IOException {
        OutputStream myOutput = new FileOutputStream(DB_PATH + DATABASE_NAME);
        byte[] buffer = new byte[1024];
        int length;
        InputStream myInput;
        myInput = mContext.getAssets().open(DATABASE_NAME);
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myInput.close();
        myOutput.flush();
        myOutput.close();

    }

    /**
     * Opens the copied file into mDataBase, creating an empty one if the copy is missing; getWords
     * does not use this handle.
     */
    public boolean openDataBase() throws SQLException {
        String myPath = DB_PATH + DATABASE_NAME;
        mDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    /**
     * The difficulty is bound as a query parameter rather than joined into the SQL; the caller
     * must close the returned cursor.
     */
    public Cursor getWords(String s) {
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("select word from Words where difficulty = ?", new String[]{String.valueOf(s)});
        return cursor;
    }
}
