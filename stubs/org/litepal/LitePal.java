/*
 * Stand-in for LitePal, which no registry here serves: only what this app calls, working on the
 * app's SQLite database through Android's own API. As in the real library, assets/litepal.xml
 * names the database and the mapped classes; each class is a table of its name whose columns are
 * its public String fields.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LitePal {
   static SQLiteOpenHelper helper;

   private LitePal() {
   }

   /** The first condition is the WHERE clause, the others the values of its ? marks. */
   public static FluentQuery where(String... conditions) {
      return new FluentQuery(conditions);
   }

   /** Opens the database on first use, making the mapped classes' tables. */
   public static synchronized SQLiteDatabase getDatabase() {
      if (helper == null) {
         Context context = LitePalApplication.context;
         String name = null;
         List<String> tables = new ArrayList<>();
         try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
               if (event == XmlPullParser.START_TAG && parser.getName().equals("dbname")) {
                  name = parser.getAttributeValue(null, "value");
               } else if (event == XmlPullParser.START_TAG && parser.getName().equals("mapping")) {
                  Class<?> modelClass = Class.forName(parser.getAttributeValue(null, "class"));
                  StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName()
                        + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
                  for (Field field : columns(modelClass)) {
                     sql.append(", ").append(field.getName()).append(" TEXT");
                  }
                  tables.add(sql.append(")").toString());
               }
            }
         } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml could not be read", e);
         }
         helper = new SQLiteOpenHelper(context, name + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
               for (String sql : tables) {
                  db.execSQL(sql);
               }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
         };
      }
      return helper.getWritableDatabase();
   }

   static List<Field> columns(Class<?> modelClass) {
      List<Field> fields = new ArrayList<>();
      for (Field field : modelClass.getFields()) {
         if (!Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
            fields.add(field);
         }
      }
      return fields;
   }

   public static final class FluentQuery {
      private final String[] conditions;

      FluentQuery(String[] conditions) {
         this.conditions = conditions;
      }

      /** The matching rows in the order they were stored. */
      public <T> List<T> find(Class<T> modelClass) {
         List<T> rows = new ArrayList<>();
         List<Field> columns = columns(modelClass);
         String[] values = Arrays.copyOfRange(this.conditions, 1, this.conditions.length);
         try (Cursor cursor = getDatabase().query(modelClass.getSimpleName(), null, this.conditions[0], values,
               null, null, "id")) {
            while (cursor.moveToNext()) {
               T row = modelClass.getDeclaredConstructor().newInstance();
               for (Field field : columns) {
                  field.set(row, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
               }
               rows.add(row);
            }
         } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass + " can't be made from a row", e);
         }
         return rows;
      }
   }
}
