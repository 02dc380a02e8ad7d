// Stand-in for the ORM library's model base class: save() and saveOrUpdate(...) over SQLite
// (one table per class, see Table); keeps the row id of a saved or found object.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class LitePalSupport {
    long id;

    /** Inserts this object, or updates its row when it was saved or found before. False on failure. */
    public boolean save() {
        SQLiteDatabase db = Table.open(getClass());
        ContentValues values = Table.values(this);
        if (id > 0) {
            try {
                return db.update(Table.name(getClass()), values, "id = ?", new String[]{String.valueOf(id)}) > 0;
            } catch (SQLException e) {
                return false;
            }
        }
        long row = db.insert(Table.name(getClass()), null, values);
        if (row == -1) {
            return false;
        }
        id = row;
        return true;
    }

    /** Updates the rows the conditions match, or saves this object when none match or none are given. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        List<Long> ids = Table.ids(getClass(), conditions);
        if (ids.isEmpty()) {
            return save();
        }
        try {
            Table.open(getClass()).update(Table.name(getClass()), Table.values(this),
                    conditions[0], Table.args(conditions));
        } catch (SQLException e) {
            return false;
        }
        id = ids.get(0);
        return true;
    }
}
