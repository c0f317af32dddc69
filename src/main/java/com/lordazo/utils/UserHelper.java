/*
 * Process-wide greenDAO access to User rows stored in user.db. init must run once before
 * getInstance, which otherwise throws. Single-row lookups never return null but the shared
 * defaultUser object. insert, update and delete test for an existing row by comparing a findByID
 * result with that object by reference. The online user is the row whose IsOnline flag is true.
 */
package com.lordazo.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lordazo.bean.User;
import com.lordazo.dao.DaoMaster;
import com.lordazo.dao.UserDao;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class UserHelper extends BaseBeanHelper<User> {

    public static final String DB_NAME = "user.db";
    /**
     * Id given to defaultUser, so the default user's id is -1.
     */
    public static final long NO_ID = -1;
    private static UserHelper helper;
    // 默认的用户，当使用查询却查无此人后会返回一个这个对象
    public static final User defaultUser = new User(NO_ID);
    /**
     * Set only by the public constructor; the private no-argument constructor leaves it null.
     */
    private UserDao mUserDao;

    /**
     * 禁止调用无参构造方法
     */
    private UserHelper() {

    }

    /**
     * Each call opens a writable database and a new DAO session, so repeated construction opens
     * more connections than the singleton from init.
     */
    public UserHelper(Context mContext) {
        DaoMaster.DevOpenHelper mDevOpenHelper = new DaoMaster.DevOpenHelper(mContext, DB_NAME, null);
        SQLiteDatabase mSQLiteDatabase = mDevOpenHelper.getWritableDatabase();
        mUserDao = new DaoMaster(mSQLiteDatabase).newSession().getUserDao();
    }

    // 启动项目的初始化方法
    public static void init(Context mContext) {
        // Only the first call creates the instance; later calls, even with another Context, keep
        // it.
        if (helper == null) {
            synchronized (UserHelper.class) {
                if (helper == null) {
                    helper = new UserHelper(mContext);
                }
            }
        }
    }

    public static UserHelper getInstance() {
        if (helper == null){
            throw new NullPointerException("you must be Initialize  UserDaoHelper before used");
        }
        return helper;
    }

    /**
     * Acts as an upsert: a row is inserted when findByID gives back the default user and updated
     * when a row with that id already exists.
     */
    @Override
    public void insert(User user) {
        // 如果这个用户已经存在则更新，不然添加新用户
        if (defaultUser == findByID(user.getId())) {
            mUserDao.insert(user);
        } else {
            mUserDao.update(user);
        }
    }

    /**
     * Deleting a user whose id has no row does nothing.
     */
    @Override
    public void delete(User user) {
        // 只删除已存在的用户
        if (defaultUser != findByID(user.getId())) {
            mUserDao.delete(user);
        }
    }

    //清空数据库
    @Override
    public void clear() {
        mUserDao.deleteAll();
    }

    /**
     * Updates only existing rows; an unknown id is ignored without an error.
     */
    @Override
    public void update(User user) {
        if (defaultUser != findByID(user.getId()))
            mUserDao.update(user);
    }

    /**
     * id查找
     */
    @Override
    public User findByID(long id) {
        // limit(1) keeps unique() from facing more than one row. The default user is shared, so
        // callers must not modify it.
        User user = mUserDao.queryBuilder()
                .where(UserDao.Properties.Id.eq(id))
                .limit(1)
                .unique();
        if (user == null) {
            user = defaultUser;
        }
        return user;
    }

    @Override
    public User find(WhereCondition cond) {
        // When several rows match, the first row in query order is returned.
        User user = mUserDao.queryBuilder().where(cond).limit(1)
                .unique();
        if (user == null) {
            user = defaultUser;
        }
        return user;
    }

    /**
     * 获取在线用户
     */
    public User getOnLineUser() {
        User user = mUserDao.queryBuilder()
                .where(UserDao.Properties.IsOnline.eq(true))
                .limit(1)
                .unique();
        if (user == null) {
            user = defaultUser;
        }
        return user;
    }

    /**
     * 取消所有的在线用户
     */
    public void setLoginOut() {
        // Loads every user and writes one update for each row that is online, leaving offline rows
        // untouched.
        List<User> users = getAllUser();
        if (!users.isEmpty()) {
            for (User user : users) {
                if (user.getIsOnline()) {
                    user.setIsOnline(false);
                    mUserDao.update(user);
                }
            }
        }
    }
    @Override
    public List<User> findList(WhereCondition cond) {

        List<User> data = mUserDao
                .queryBuilder()
                .where(cond)
                .list();
        // Guards against a null list, so callers can iterate without a null check.
        if (data == null) {
            data = new ArrayList<>(0);
        }

        return data;
    }

    public List<User> getAllUser() {
        // Sorted by Date descending, so the newest user comes first.
        List<User> users = mUserDao.queryBuilder()
                .orderDesc(UserDao.Properties.Date)
                .list();
        if (users == null) {
            users = new ArrayList<>(0);
        }
        return users;
    }

    public boolean isLogout(){
        User user = getOnLineUser();
        // True when isNot() reports true for the user returned by getOnLineUser, or that user's
        // IsOnline flag is false.
        return user.isNot() || !user.getIsOnline();
    }

}
