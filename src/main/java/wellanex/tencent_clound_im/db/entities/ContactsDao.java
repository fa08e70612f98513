/*
 * Maps Contacts entities to the CONTACTS SQLite table for greenDAO. createTable defines 18
 * columns, bindValues writes an entity into a statement by position, and readKey and both
 * readEntity methods rebuild it from a cursor in the same order. The _id column is the row key and
 * is copied back into the entity after insert. Column order in createTable, the Property ordinals,
 * the bind indexes and the cursor offsets must all agree, so adding a field means changing all
 * four together.
 */
package wellanex.tencent_clound_im.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the table "CONTACTS", written by hand in greenDAO's generated form (no generator runs in
 * this build). A peer is stored once per login user: the unique index makes insertOrReplace
 * overwrite the stored row.
 */
public class ContactsDao extends AbstractDao<Contacts, Long> {

    /**
     * The same quoted name is written out again in createTable and dropTable.
     */
    public static final String TABLENAME = "CONTACTS";

    /**
     * Properties of entity Contacts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, matching the readEntity offsets. true marks
         * the primary key, and the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * PEER together with LOGIN_USER forms the unique pair declared in createTable.
         */
        public final static Property Peer = new Property(1, String.class, "peer", false, "PEER");
        public final static Property LoginUser = new Property(2, String.class, "loginUser", false, "LOGIN_USER");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property NickNamePinyin = new Property(4, String.class, "nickNamePinyin", false, "NICK_NAME_PINYIN");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        public final static Property RemarkPinyin = new Property(6, String.class, "remarkPinyin", false, "REMARK_PINYIN");
        public final static Property Face = new Property(7, String.class, "face", false, "FACE");
        public final static Property Tention = new Property(8, String.class, "tention", false, "TENTION");
        public final static Property NewCustomeRead = new Property(9, String.class, "newCustomeRead", false, "NEW_CUSTOME_READ");
        public final static Property Comefrom = new Property(10, String.class, "comefrom", false, "COMEFROM");
        /**
         * WHERE, like CHECK below, is an SQL keyword, which is why createTable double-quotes every
         * column name.
         */
        public final static Property Where = new Property(11, String.class, "where", false, "WHERE");
        public final static Property LastMsg = new Property(12, String.class, "lastMsg", false, "LAST_MSG");
        /**
         * From here on the types are primitive. These columns are NOT NULL, are always bound, and
         * are read without null checks, so an unset value is 0 rather than null.
         */
        public final static Property LastMsgTimestamp = new Property(13, long.class, "lastMsgTimestamp", false, "LAST_MSG_TIMESTAMP");
        public final static Property Gender = new Property(14, int.class, "gender", false, "GENDER");
        public final static Property IsTrueFri = new Property(15, int.class, "isTrueFri", false, "IS_TRUE_FRI");
        public final static Property IsContent = new Property(16, int.class, "isContent", false, "IS_CONTENT");
        public final static Property Check = new Property(17, int.class, "check", false, "CHECK");
    }

    public ContactsDao(DaoConfig config) {
        super(config);
    }

    public ContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY makes _id the SQLite rowid. Under the UNIQUE pair, a REPLACE
        // insert deletes the conflicting row first; an entity with no id then gets a new rowid
        // rather than the old one.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"PEER\" TEXT," +
                "\"LOGIN_USER\" TEXT," +
                "\"NICK_NAME\" TEXT," +
                "\"NICK_NAME_PINYIN\" TEXT," +
                "\"REMARK\" TEXT," +
                "\"REMARK_PINYIN\" TEXT," +
                "\"FACE\" TEXT," +
                "\"TENTION\" TEXT," +
                "\"NEW_CUSTOME_READ\" TEXT," +
                "\"COMEFROM\" TEXT," +
                "\"WHERE\" TEXT," +
                "\"LAST_MSG\" TEXT," +
                "\"LAST_MSG_TIMESTAMP\" INTEGER NOT NULL," +
                "\"GENDER\" INTEGER NOT NULL," +
                "\"IS_TRUE_FRI\" INTEGER NOT NULL," +
                "\"IS_CONTENT\" INTEGER NOT NULL," +
                "\"CHECK\" INTEGER NOT NULL," +
                "UNIQUE (\"PEER\",\"LOGIN_USER\"));");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the rows as well. With ifExists false, a missing table makes execSQL throw.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTS\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contacts entity) {
        // The statement is reused across entities. Clearing bindings means a null field leaves its
        // parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String peer = entity.getPeer();
        if (peer != null) {
            stmt.bindString(2, peer);
        }
        String loginUser = entity.getLoginUser();
        if (loginUser != null) {
            stmt.bindString(3, loginUser);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
        String nickNamePinyin = entity.getNickNamePinyin();
        if (nickNamePinyin != null) {
            stmt.bindString(5, nickNamePinyin);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
        String remarkPinyin = entity.getRemarkPinyin();
        if (remarkPinyin != null) {
            stmt.bindString(7, remarkPinyin);
        }
        String face = entity.getFace();
        if (face != null) {
            stmt.bindString(8, face);
        }
        String tention = entity.getTention();
        if (tention != null) {
            stmt.bindString(9, tention);
        }
        String newCustomeRead = entity.getNewCustomeRead();
        if (newCustomeRead != null) {
            stmt.bindString(10, newCustomeRead);
        }
        String comefrom = entity.getComefrom();
        if (comefrom != null) {
            stmt.bindString(11, comefrom);
        }
        String where = entity.getWhere();
        if (where != null) {
            stmt.bindString(12, where);
        }
        String lastMsg = entity.getLastMsg();
        if (lastMsg != null) {
            stmt.bindString(13, lastMsg);
        }
        // Bind indexes are ordinal + 1, because SQLite parameters start at 1 while Property
        // ordinals start at 0; LastMsgTimestamp has ordinal 13 and binds at 14.
        stmt.bindLong(14, entity.getLastMsgTimestamp());
        stmt.bindLong(15, entity.getGender());
        stmt.bindLong(16, entity.getIsTrueFri());
        stmt.bindLong(17, entity.getIsContent());
        stmt.bindLong(18, entity.getCheck());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Contacts entity) {
        // Wraps the raw Android statement so both overloads share one binding order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so it is non-zero when
        // other columns come before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Contacts readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order 0 to 17. String columns turn SQL NULL into null;
        // the last five are read directly as numbers.
        return new Contacts(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.getLong(offset + 13),
                cursor.getInt(offset + 14),
                cursor.getInt(offset + 15),
                cursor.getInt(offset + 16),
                cursor.getInt(offset + 17));
    }

    @Override
    public void readEntity(Cursor cursor, Contacts entity, int offset) {
        // Refills an existing entity in place instead of creating one, using the same column order
        // as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPeer(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLoginUser(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickNamePinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemarkPinyin(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFace(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTention(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNewCustomeRead(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setComefrom(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWhere(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastMsg(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // No isNull check here; the NOT NULL columns guarantee that a value is present.
        entity.setLastMsgTimestamp(cursor.getLong(offset + 13));
        entity.setGender(cursor.getInt(offset + 14));
        entity.setIsTrueFri(cursor.getInt(offset + 15));
        entity.setIsContent(cursor.getInt(offset + 16));
        entity.setCheck(cursor.getInt(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(Contacts entity, long rowId) {
        // Since _id aliases the rowid, the rowId from the insert is exactly the new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Contacts entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Contacts entity) {
        // A null id marks an entity that has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updates and in-place refills, since every row is identified by its single-column
        // _id key.
        return true;
    }
}
