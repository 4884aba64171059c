/*
 * Stores two kinds of rows in one local SQLite database: looked-up plates with their nik in
 * "history", and reminder dates keyed by a calendar id in "remainder". Each public method opens
 * the database itself and, except hasPlate, closes it before returning. insertHistory calls
 * hasPlate so a plate is stored only once. getHistory and getReminders return only the newest rows
 * by id, at most 5 and 20. A version change drops both tables and recreates them empty.
 */
package app.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.model.HistoryEntry;

import app.model.RemainderItem;

public class InfoDatabaseHelper extends SQLiteOpenHelper {
    public InfoDatabaseHelper(Context context) {
        // The database name "infopkb2" and schema version 1 decide when onCreate or onUpgrade
        // runs.
        super(context, "infopkb2", (SQLiteDatabase.CursorFactory) null, 1);
    }

    /**
     * Returns true when at least one history row has exactly this plate text. It leaves the
     * database open, so insertHistory can still insert after calling it.
     */
    public boolean hasPlate(String nopol) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("history", new String[]{"id", "nik", "nopol"}, "nopol=?", new String[]{nopol}, null, null, null, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public void insertHistory(HistoryEntry historyEntry) {
        SQLiteDatabase db = getWritableDatabase();
        String nik = historyEntry.getNik();
        String nopol = historyEntry.getNopol();
        ContentValues values = new ContentValues();
        values.put("nik", nik);
        values.put("nopol", nopol);
        // A plate that is already stored is skipped even when its nik differs, so the first nik
        // kept for a plate stays.
        if (!hasPlate(nopol)) {
            db.insert("history", null, values);
        }
        db.close();
    }

    public void insertReminder(RemainderItem remainderItem) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("idcal", Long.valueOf(remainderItem.getIdcal()));
        values.put("nopol", remainderItem.getNopol());
        values.put("tgl", remainderItem.getTgl());
        values.put("bln", remainderItem.getBln());
        values.put("thn", remainderItem.getThn());
        // There is no duplicate check, so the same idcal can be stored twice, and deleteReminder
        // then removes every row with that idcal.
        db.insert("remainder", null, values);
        db.close();
    }

    public void deleteHistory(HistoryEntry historyEntry) {
        SQLiteDatabase db = getWritableDatabase();
        // An id with no matching row deletes nothing and raises no error.
        db.delete("history", "id = ?", new String[]{String.valueOf(historyEntry.getId())});
        db.close();
    }

    public void deleteReminder(RemainderItem remainderItem) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("remainder", "idcal = ?", new String[]{String.valueOf(remainderItem.getIdcal())});
        db.close();
    }

    public List getHistory() {
        List<HistoryEntry> result = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        // SELECT * returns columns in CREATE TABLE order, so indexes 0 to 2 are id, nik and nopol.
        // Sorting by descending id puts the newest rows first.
        Cursor cursor = db.rawQuery("SELECT * FROM history ORDER BY ID DESC LIMIT 5", null);
        if (cursor.moveToFirst()) {
            do {
                HistoryEntry historyEntry = new HistoryEntry();
                // id is an INTEGER PRIMARY KEY, so it is never null and parses as a number.
                historyEntry.setId(Integer.parseInt(cursor.getString(0)));
                historyEntry.setNik(cursor.getString(1));
                historyEntry.setNopol(cursor.getString(2));
                result.add(historyEntry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return result;
    }

    public List getReminders() {
        List<RemainderItem> result = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        // Columns 0 to 5 follow the remainder table order: id, idcal, nopol, tgl, bln, thn.
        Cursor cursor = db.rawQuery("SELECT * FROM remainder ORDER BY ID DESC LIMIT 20", null);
        if (cursor.moveToFirst()) {
            do {
                RemainderItem remainderItem = new RemainderItem();
                remainderItem.setId(Integer.parseInt(cursor.getString(0)));
                remainderItem.setIdcal(Integer.parseInt(cursor.getString(1)));
                remainderItem.setNopol(cursor.getString(2));
                remainderItem.setTgl(cursor.getString(3));
                remainderItem.setBln(cursor.getString(4));
                remainderItem.setThn(cursor.getString(5));
                result.add(remainderItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return result;
    }

    public HistoryEntry getHistoryById(int id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("history", new String[]{"id", "nik", "nopol"}, "id=?", new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {
            // An id with no row leaves the cursor before the first row, so reading column 0 throws
            // instead of returning null. Callers must pass an existing id.
            cursor.moveToFirst();
        }
        HistoryEntry historyEntry = cursor != null ? new HistoryEntry(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2)) : null;
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return historyEntry;
    }

    public int getHistoryCount() {
        SQLiteDatabase db = getReadableDatabase();
        // Counts rows by loading the whole table into a cursor.
        Cursor cursor = db.rawQuery("SELECT * FROM history", null);
        int num = cursor.getCount();
        cursor.close();
        db.close();
        return num;
    }

    public int getMinHistoryId() {
        SQLiteDatabase db = getReadableDatabase();
        // The smallest id is the oldest row. On an empty table, reading column 0 throws just as it
        // does in getHistoryById.
        Cursor cursor = db.rawQuery("SELECT * FROM history ORDER BY id LIMIT 1", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        int minid = cursor != null ? Integer.parseInt(cursor.getString(0)) : 0;
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return minid;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history(id INTEGER PRIMARY KEY,nik TEXT,nopol TEXT)");
        db.execSQL("CREATE TABLE remainder(id INTEGER PRIMARY KEY,idcal INTEGER,nopol TEXT, tgl TEXT, bln TEXT,thn TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading deletes all stored history and reminders before the tables are recreated.
        db.execSQL("DROP TABLE IF EXISTS history");
        db.execSQL("DROP TABLE IF EXISTS remainder");
        onCreate(db);
    }

    public int getReminderCount() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM remainder", null);
        int num = cursor.getCount();
        cursor.close();
        db.close();
        return num;
    }

    public int getReminderCountByPlate(String nopol) {
        String selectQuery = "SELECT * FROM remainder WHERE nopol=?";
        SQLiteDatabase db = getReadableDatabase();
        // bound as text; a null plate matches the literal "null" as before
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(nopol)});
        int num = cursor.getCount();
        cursor.close();
        db.close();
        return num;
    }
}
