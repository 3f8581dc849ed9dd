/*
 * Stand-in for LitePal's DataSupport (org.litepal.android:core is not served): findAll reads every
 * row of the model's table, named after the class, with a column for each of its fields.
 */
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<Field> fields = new ArrayList<>();
        StringBuilder columns = new StringBuilder("id integer primary key autoincrement");
        for (Field field : modelClass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
            columns.append(", ").append(field.getName().toLowerCase()).append(sqlType(field.getType()));
        }
        String table = modelClass.getSimpleName().toLowerCase();
        SQLiteDatabase db = LitePal.getDatabase();
        List<T> models = new ArrayList<>();
        try {
            // The table is created here from the class's own non-static fields when it is absent,
            // whereas LitePal builds its tables from the classes listed in litepal.xml.
            db.execSQL("create table if not exists " + table + " (" + columns + ")");
            Cursor cursor = db.query(table, null, null, null, null, null, "id");
            try {
                while (cursor.moveToNext()) {
                    T model = modelClass.newInstance();
                    for (Field field : fields) {
                        int index = cursor.getColumnIndex(field.getName().toLowerCase());
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(model, value(cursor, index, field.getType()));
                        }
                    }
                    models.add(model);
                }
            } finally {
                cursor.close();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            db.close();
        }
        return models;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class || type == short.class) {
            return " integer";
        }
        if (type == float.class || type == double.class) {
            return " real";
        }
        return " text";
    }

    private static Object value(Cursor cursor, int index, Class<?> type) {
        if (type == int.class) {
            return cursor.getInt(index);
        } else if (type == long.class) {
            return cursor.getLong(index);
        } else if (type == short.class) {
            return cursor.getShort(index);
        } else if (type == boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class) {
            return cursor.getDouble(index);
        }
        // Every field not of one of the primitive types above is read as a string, so a boxed
        // number or Date field, which LitePal maps, makes field.set throw
        // IllegalArgumentException.
        return cursor.getString(index);
    }
}
