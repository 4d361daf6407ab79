/*
 * Stores area measures in a local SQLite file with two tables: one row per measure (name, map
 * type, measure type, zoom, value, unit, perimeter, image) and one row per polygon point, linked
 * by measureid. The constructor makes sure the file and both tables exist and keeps its own open
 * connection in the public database field. Each query or write method separately asks the helper
 * for its writable connection, and the write methods close that connection when they finish. After
 * insertMeasure, getLastMeasureId reads back the highest id, which can serve as the measureid for
 * that measure's points.
 */
package com.garnoro.gps.fieldarea.m;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.garnoro.gps.fieldarea.custommap.MarkerInfo;
import com.garnoro.gps.fieldarea.custommap.MeasureRecord;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AreaDatabaseHelper extends SQLiteOpenHelper {
    private static String databaseName = "Areacalculator.sqlite";
    private static String measureTableName = "Areacalc"; //table to store measure
    private static String polygonTableName = "polygon"; //table to store the points of each measure

    public SQLiteDatabase database;
    private Context context;
    private String databasePath = "";

    //constructor for Area Database Helper
    public AreaDatabaseHelper(Context context) {
        super(context, databaseName, null, 1);
        this.context = context;
        // Ends in a slash so that databasePath + databaseName is the full file path used by every
        // file check and open.
        databasePath = this.context.getDatabasePath(databaseName).getParent() + "/";
        // Both branches end in openDatabase, so the database field is open and the tables exist
        // once construction finishes.
        if (databaseExists()) {
            //Existing database found, open database
            openDatabase();
        } else {
            //Create the database file
            prepareDatabase();
            //Open database
            openDatabase();
        }
    }

    /**
     * A plain file-existence check on the full path, with no SQLite open attempt.
     */
    private boolean databaseExists() {
        boolean databaseExists = false;
        try {
            databaseExists = new File(databasePath + databaseName).exists();
        } catch (SQLiteException sqliteException) {
            //Database doesn't exist yet - return false
            System.out.println("Database doesn't exist");
        }
        return databaseExists;
    }

    private void copyDatabaseFile() throws IOException {
        // Opens the file in private mode, creating it if it is absent, then closes it at once.
        context.openOrCreateDatabase(databasePath + databaseName, Context.MODE_PRIVATE, null).close();
    }

    /**
     * Returns an open cursor over every measure row, with columns in table order; the caller must
     * close it.
     */
    public Cursor getAllMeasures() {
        String selectQuery = "SELECT  * FROM " + measureTableName;
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery(selectQuery, null);
    }

    public Cursor searchMeasures(int type, String keyword) {
        String selectQuery ="";
        // Type 1 or 2 limits results to that measure type; any other value searches all types by
        // name only.
        if (type==1 || type==2){
            selectQuery = "SELECT  * FROM " + measureTableName + " where measuretype= "+type+" and measurename Like ?";
        }else
        selectQuery = "SELECT  * FROM " + measureTableName+ " where measurename Like ?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The keyword is bound as a parameter inside wildcards, so "farm" matches any name
        // containing farm; a null keyword turns into the literal text "%null%".
        return db.rawQuery(selectQuery, new String[]{"%" + keyword + "%"});
    }


    public String getMeasureName(int id) {
        String mesName = "";
        String selectQuery = "SELECT  * FROM " + measureTableName + " where measureid=" + id;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // Column 1 is measurename in the table's column order; a missing id leaves the empty
        // string.
        if (c.moveToFirst())
            mesName = c.getString(1);
        c.close();
        return mesName;
    }

    /**
     * Returns an open cursor over the stored points of one measure; the caller must close it.
     */
    public Cursor getPolygonPoints(int measureid) {
        String selectQuery = "SELECT  * FROM " + polygonTableName + " where measureid=" + measureid;
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery(selectQuery, null);
    }


    /**
     * Changes only the settings columns of one row and leaves measurename and perimeter untouched;
     * an unknown id updates nothing.
     */
    public void updateMeasureSettings(MeasureRecord mesrec, int measureid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Keep this mapping identical in updateMeasure and insertMeasure.
        values.put("maptype", mesrec.getMapType());
        values.put("measuretype", mesrec.getMeasureType());
        values.put("zoomlevel", mesrec.getZoomLevel());
        values.put("units", mesrec.getValue()+"");
        values.put("unittype", mesrec.getUnit()+"");
        values.put("image", mesrec.getImage()+"");
        db.update(measureTableName, values, "measureid = ? ", new String[]{measureid + ""});
        db.close();
    }



    public void updateMeasureName(String name, int measureid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("measurename", name);
        db.update(measureTableName, values, "measureid = ? ", new String[]{measureid + ""});
        db.close();
    }

    /**
     * Replaces a measure's points: old rows are deleted first and each marker is then inserted in
     * list order, so an empty list just clears the points.
     */
    public void saveMeasurePoints(ArrayList<MarkerInfo> markers, int measureId){
        int size = markers.size();
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteMeasureSql = "Delete  FROM " + polygonTableName + " where measureid=" + measureId;
        db.execSQL(deleteMeasureSql);
        for (int i = 0; i < size; i++) {
            ContentValues values = new ContentValues();
            values.put("measureid", measureId);
            values.put("latitude", markers.get(i).position.latitude);
            values.put("longitude", markers.get(i).position.longitude);
            // The marker's selected flag is stored in the ismidpoint column.
            values.put("ismidpoint", markers.get(i).selected);
            db.insert(polygonTableName, null, values);
        }
        db.close();
    }

    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();

    }

    /**
     * If the file is missing, getReadableDatabase lets the helper create it and run onCreate; the
     * helper is then closed before the file is opened again by path.
     */
    public void prepareDatabase() {
        //Check if database is available
        boolean databaseExists = databaseExists();
        if (!databaseExists) {
            //no database exists, create a default one
            this.getReadableDatabase();
            //close db
            this.close();
            try {
                copyDatabaseFile();
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException becomes an Error, so construction fails instead of carrying on
                // without a database file.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * open database
     */
    public void openDatabase() {
        // Opens by full path, separately from the helper's own connection.
        database = SQLiteDatabase.openDatabase(databasePath + databaseName, null,
                SQLiteDatabase.OPEN_READWRITE);
        // Running onCreate on every open ensures both tables exist even when the file already
        // existed.
        onCreate(database);
    }

    /**
     * Overwrites every measure column except the id; an unknown id updates nothing.
     */
    public void updateMeasure(MeasureRecord mesrec, int measureid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("measurename", mesrec.getName());
        values.put("maptype", mesrec.getMapType());
        values.put("measuretype", mesrec.getMeasureType());
        values.put("zoomlevel", mesrec.getZoomLevel());
        values.put("units", mesrec.getValue()+"");
        values.put("unittype", mesrec.getUnit()+"");
        values.put("perimeter", mesrec.getPerimeter()+"");
        values.put("image", mesrec.getImage()+"");
        db.update(measureTableName, values, "measureid = ? ", new String[]{measureid + ""});
        db.close();
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // measureid is AUTOINCREMENT, so new ids keep rising and are not reused after a delete,
        // which getLastMeasureId depends on.
        String sql1 = "CREATE TABLE IF NOT EXISTS " + measureTableName + "(measureid INTEGER PRIMARY KEY AUTOINCREMENT, measurename VARCHAR, maptype INTEGER, measuretype INTEGER, zoomlevel VARCHAR, units VARCHAR, unittype VARCHAR, perimeter VARCHAR,image BLOB)";
        sqLiteDatabase.execSQL(sql1);
        // The point table has no key, so duplicate point rows are allowed.
        String sql2 = "CREATE TABLE IF NOT EXISTS " + polygonTableName + "(measureid INTEGER, latitude VARCHAR, longitude VARCHAR, ismidpoint BOOL,image BLOB)";
        sqLiteDatabase.execSQL(sql2);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Write-ahead logging is turned off on each connection the helper opens.
        db.disableWriteAheadLogging();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


    /**
     * Adds a new row whose id SQLite assigns; the id is not returned.
     */
    public void insertMeasure(MeasureRecord mesrec) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("measurename", mesrec.getName());
        values.put("maptype", mesrec.getMapType());
        values.put("measuretype", mesrec.getMeasureType());
        values.put("zoomlevel", mesrec.getZoomLevel());
        values.put("units", mesrec.getValue()+"");
        values.put("unittype", mesrec.getUnit()+"");
        values.put("perimeter", mesrec.getPerimeter()+"");
        values.put("image", mesrec.getImage()+"");
        db.insert(measureTableName, null, values);
        db.close();
    }



    /**
     * Appends the points without deleting any already stored for the measure, so calling it twice
     * stores every point twice.
     */
    public void insertPolygonPoints(ArrayList<MarkerInfo> markers, int measureId){
        int size = markers.size();
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < size; i++) {
            ContentValues values = new ContentValues();
            values.put("measureid", measureId);
            values.put("latitude", markers.get(i).position.latitude);
            values.put("longitude", markers.get(i).position.longitude);
            values.put("ismidpoint", markers.get(i).selected);
            db.insert(polygonTableName, null, values);
       }

        db.close();
    }

    /**
     * Deletes the measure row and then all of its points, so no points are left behind for a
     * removed id.
     */
    public void deleteMeasure(int measureId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteMeasureSql = "Delete  FROM " + measureTableName + " where measureid=" + measureId;
        db.execSQL(deleteMeasureSql);
        deleteMeasureSql = "Delete  FROM " + polygonTableName + " where measureid=" + measureId;
        db.execSQL(deleteMeasureSql);
        db.close();
    }

    /**
     * Reads column 0 of the row with the highest measureid and returns -1 when the table is empty
     * or that value cannot be parsed as an int.
     */
    public int getLastMeasureId() {
        String selectQuery = "SELECT * FROM " + measureTableName + " ORDER BY measureid DESC LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            try {
                String mesId = c.getString(0);
                c.close();
                return Integer.parseInt(mesId + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        c.close();
        // Reached when there is no row or parsing failed; the cursor was already closed before
        // parsing began, so the second close has nothing left to release.
        return -1;
    }
}
