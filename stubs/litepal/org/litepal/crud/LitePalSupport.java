// Stand-in for the ORM library's model base class: save() and saveOrUpdate() over SQLite
// (one table per class, see Table); keeps the row id of a saved or found object.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class LitePalSupport {
    long id;

    /** Inserts this object, or updates its row when it was saved or found before. False on failure. */
    public boolean save() {
        SQLiteDatabase db = Table.open(getClass());
        ContentValues values = Table.values(this);
        if (id > 0) {
            return db.update(Table.name(getClass()), values, "id = ?", new String[]{String.valueOf(id)}) > 0;
        }
        long row = db.insert(Table.name(getClass()), null, values);
        if (row == -1) {
            return false;
        }
        id = row;
        return true;
    }

    /** The app calls it without conditions, which saves this object as save() does. */
    public boolean saveOrUpdate() {
        return save();
    }
}
