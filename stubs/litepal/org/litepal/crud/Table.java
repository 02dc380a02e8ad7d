// Part of the stand-in for the ORM library: maps a model class to one SQLite table (one column per
// non-static, non-transient int/String field, plus "id INTEGER PRIMARY KEY AUTOINCREMENT"),
// creates it on first use and reads rows back into objects. Values go in as bound parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Table {
    private static SQLiteOpenHelper sHelper;
    private static final Set<String> sCreated = new HashSet<>();

    private Table() {
    }

    public static synchronized void init(Context context) {
        sCreated.clear();
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), "models.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static String name(Class<?> c) {
        return c.getSimpleName();
    }

    /** The database, with the class's table created on first use. */
    public static synchronized SQLiteDatabase open(Class<?> c) {
        SQLiteDatabase db = sHelper.getWritableDatabase();
        // An existing table is never altered, so a field added to a model gets no column, whereas
        // LitePal adds columns when the version in litepal.xml rises.
        if (sCreated.add(name(c))) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name(c)
                    + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(c)) {
                Class<?> t = f.getType();
                String type = t == String.class ? "TEXT" : "INTEGER";
                sql.append(", \"").append(f.getName()).append("\" ").append(type);
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            Class<?> t = f.getType();
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                continue;
            }
            // Only int and String fields are stored, while LitePal also maps long, float, double,
            // boolean, char and Date fields.
            if (t == int.class || t == String.class) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    static ContentValues values(Object o) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : fields(o.getClass())) {
                Object value = f.get(o);
                String k = f.getName();
                if (value instanceof Integer) {
                    v.put(k, (Integer) value);
                } else {
                    v.put(k, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return v;
    }

    static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public static int count(Class<?> c, String[] conditions) {
        return (int) DatabaseUtils.queryNumEntries(open(c), name(c), where(conditions), args(conditions));
    }

    public static <T> List<T> find(Class<T> c, String[] conditions) {
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(c);
        Cursor cursor = open(c).query(name(c), null, where(conditions), args(conditions), null, null, "id");
        try {
            Constructor<T> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    if (t == int.class) {
                        f.setInt(item, cursor.getInt(i));
                    } else {
                        f.set(item, cursor.isNull(i) ? null : cursor.getString(i));
                    }
                }
                if (item instanceof LitePalSupport) {
                    ((LitePalSupport) item).id = cursor.getLong(cursor.getColumnIndex("id"));
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
