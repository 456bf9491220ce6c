package cn.com.tx.aus.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.orm.TxDb;

public class BaseDao {

    public String CREATE_USER = "" +
            "CREATE TABLE if not exists  user (_id INTEGER PRIMARY KEY autoincrement," +
            "uid INTEGER," +
            "skey TEXT," +
            "password TEXT," +
            "nick TEXT," +
            "face TEXT," +
            "faceLocal TEXT," +
            "photo TEXT," +
            "sex INTEGER," +
            "birth INTEGER," +
            "edu INTEGER," +
            "province INTEGER," +
            "city INTEGER," +
            "district INTEGER," +
            "height INTEGER," +
            "weight INTEGER," +
            "blood INTEGER," +
            "income INTEGER," +
            "job INTEGER," +
            "beauty INTEGER," +
            "house INTEGER," +
            "rmtLove INTEGER," +
            "like INTEGER," +
            "msex INTEGER," +
            "withFamily INTEGER," +
            "wantBaby INTEGER," +
            "marry INTEGER," +
            "interest INTEGER," +
            "personal INTEGER," +
            "latitude INTEGER," +
            "longitude INTEGER," +
            "summary TEXT," +
            "vip INTEGER," +
            "userSync INTEGER," +
            "wantSync INTEGER," +
            "photoSync INTEGER," +
            "isMe TEXT," +
            "coin INTEGER," +
            "lastLogin INTEGER," +
            "messageSync INTEGER," +
            "bright INTEGER," +
            "phone TEXT," +
            "vId TEXT," +
            "vPhone TEXT" +
            ");";

    private String CREATE_TEMP_USER = "" +
            "alter table user rename to _temp_user";

    private String INSERT_DATA = "insert into user select *,'',''" +
            " from _temp_user";

    private String DROP_USER = "drop table _temp_user";


    protected TxDb db;

    public BaseDao(Context context) {
        TxDb.DaoConfig config = new TxDb.DaoConfig();
        config.setContext(context);
        config.setDbName(F.DB_NAME);
        config.setDebug(F.DB_DEBUG);
        config.setDbVersion(4);
        config.setDbUpdateListener(new TxDb.DbUpdateListener() {
                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        switch (newVersion) {
                            case 4:
                                switch (oldVersion) {
                                    case 3:
                                        db.execSQL(CREATE_TEMP_USER);
                                        db.execSQL(CREATE_USER);
                                        db.execSQL(INSERT_DATA);
                                        db.execSQL(DROP_USER);
                                        break;
                                    case 2:
                                        db.execSQL(CREATE_TEMP_USER);
                                        db.execSQL(CREATE_USER);
                                        db.execSQL("insert into user select *,'','','' from _temp_user");
                                        db.execSQL(DROP_USER);
                                        break;
                                }
                                break;
                        }
                    }
                });

        db = TxDb.create(config);
    }

    public void init() {
        Log.d("TxBaseDao", " init table");
        String sqlTxLocation = "create table if not exists TxLocation(_id integer primary key autoincrement, "
                + "lid INTEGER,"
                + "name TEXT,"
                + "fid INTEGER);";
        String sqltxUse = CREATE_USER;
        String sqlUserWant = "CREATE TABLE if not exists  userWant (_id INTEGER PRIMARY KEY autoincrement,"
                + "uid INTEGER,"
                + "province INTEGER,"
                + "minAge INTEGER,"
                + "maxAge INTEGER,"
                + "minHeight INTEGER,"
                + "maxHeight INTEGER,"
                + "minIncome INTEGER,"
                + "minEdu INTEGER);";
        String sqlUserPhoto = "CREATE TABLE if not exists userPhoto (_id INTEGER PRIMARY KEY autoincrement,"
                + "uid INTEGER,"
                + "photo TEXT,"
                + "photoLocal TEXT,"
                + "ctime INTEGER);";
        String sqlRecommendCache = "CREATE TABLE if not exists  recommendCache (_id INTEGER PRIMARY KEY autoincrement,"
                + "pg INTEGER,"
                + "content TEXT)";
        String sqlChat = "CREATE TABLE if not exists  chat (_id INTEGER PRIMARY KEY autoincrement,"
                + "uid INTEGER,"
                + "fuid INTEGER,"
                + "content TEXT,"
                + "receive TEXT,"
                + "ctime INTEGER,"
                + "read TEXT,"
                + "state TEXT)";

        db.execSql(sqlTxLocation);
        db.execSql(sqltxUse);
        db.execSql(sqlUserWant);
        db.execSql(sqlUserPhoto);
        db.execSql(sqlRecommendCache);
        db.execSql(sqlChat);
    }

}
