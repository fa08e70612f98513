/*
 * Opens or creates the version-1 SQLite file links.db and, on first creation, builds the single
 * link table with an int primary key id and title, value and url text columns; deleteDb removes
 * the whole file through the stored context.
 */
package wellanex.tencent_clound_im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理类，用来管理数据库的创建和更新等操作
 */
public class DBHelper extends SQLiteOpenHelper {

    private Context context;

    private static final String DBNAME = "links.db";

    /**
     * 数据库中的表Entry
     */
    public static final String TABLE_NAME = "link";

    public DBHelper(Context context) {
        // The version is 1 and onUpgrade is empty, so raising the version would leave the existing
        // table unchanged.
        super(context, DBNAME, null, 1);
        this.context = context;
    }

    /**
     * 删除数据库
     */
    public void deleteDb() {
        context.deleteDatabase(DBNAME);
    }


    /**
     * 第一次创建数据库的时候执行
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // "if not exists" makes the statement do nothing when the table is already there.
        db
                .execSQL("create table if not exists "
                        + TABLE_NAME
                        + "(id int primary key,title text,value text,url text)");

    }

    /**
     * 当数据库版本更新时执行
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
