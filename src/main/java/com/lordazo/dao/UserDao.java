/*
 * Maps User objects to and from the USER table for greenDAO. Properties fixes each field's column
 * and ordinal, and createTable and dropTable manage the table for DaoMaster. bindValues writes an
 * entity into a prepared statement, the readEntity methods rebuild one from a cursor row, and the
 * key is written back after an insert. All of these share one column order: ordinal n is cursor
 * column offset+n and statement parameter n+1.
 */
package com.lordazo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lordazo.bean.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal (first argument) must match the column's place in CREATE TABLE, bindValues
         * and readEntity. Only Id is the primary key, and it is stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        public final static Property Token = new Property(5, String.class, "token", false, "TOKEN");
        public final static Property Date = new Property(6, java.util.Date.class, "date", false, "DATE");
        public final static Property IsOnline = new Property(7, boolean.class, "isOnline", false, "IS_ONLINE");
        public final static Property HasService = new Property(8, boolean.class, "hasService", false, "HAS_SERVICE");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Given true, an existing table is left alone instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DATE holds epoch milliseconds. The two flag columns and STATUS are NOT NULL because
        // their fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"PHONE\" TEXT," + // 3: phone
                "\"PASSWORD\" TEXT," + // 4: password
                "\"TOKEN\" TEXT," + // 5: token
                "\"DATE\" INTEGER," + // 6: date
                "\"IS_ONLINE\" INTEGER NOT NULL ," + // 7: isOnline
                "\"HAS_SERVICE\" INTEGER NOT NULL ," + // 8: hasService
                "\"STATUS\" INTEGER NOT NULL );"); // 9: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // The statement is reused for many entities, so old bindings are cleared first. Without
        // this, a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Parameters are 1-based, so ordinal 0 binds at 1. A null id is left NULL, which lets
        // SQLite assign the INTEGER PRIMARY KEY on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(7, date.getTime());
        }
        // The primitives need no null check: true binds 1, false binds 0, and status binds as is.
        stmt.bindLong(8, entity.getIsOnline() ? 1L : 0L);
        stmt.bindLong(9, entity.getHasService() ? 1L : 0L);
        stmt.bindLong(10, entity.getStatus());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the same code works when
        // the row sits inside a wider result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the full constructor. NULL text or date columns become null
        // fields, while the three primitive columns cannot be NULL under the table definition.
        User entity = new User( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // password
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // token
                cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // date
                cursor.getShort(offset + 7) != 0, // isOnline
                cursor.getShort(offset + 8) != 0, // hasService
                cursor.getInt(offset + 9) // status
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Same column mapping as the constructor form, applied through setters to an entity the
        // caller already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setIsOnline(cursor.getShort(offset + 7) != 0);
        entity.setHasService(cursor.getShort(offset + 8) != 0);
        entity.setStatus(cursor.getInt(offset + 9));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so that later updates and deletes find
        // its row; an insert given row id 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO write changes to an existing row through update.
        return true;
    }

}
