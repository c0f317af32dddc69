/*
 * Generic persistence contract: insert, update, delete, clear, and lookup by numeric id or by
 * greenDAO condition, for one entity or a list.
 */
package com.lordazo.utils;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public abstract class BaseBeanHelper<T>  {

    public abstract void insert(T entity);

    public abstract void delete(T entity);

    public abstract void clear();

    public abstract void update(T entity);

    public abstract T findByID(long id);

    public abstract T find(WhereCondition cond);

    public abstract List<T> findList(WhereCondition cond);

}
