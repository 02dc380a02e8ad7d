// Stand-in for the ORM library's entry point: initialize(Context) and where(...), backed by
// one SQLite database (android.database.sqlite) in the app's context; see crud.Table.
package org.litepal;

import android.content.Context;

import org.litepal.crud.Table;

public class LitePal {

    public static void initialize(Context context) {
        Table.init(context);
    }

    /** conditions[0] is the SQL where text with ?, the rest are its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }
}
