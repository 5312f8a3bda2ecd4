/*
 * Opens the app database once, while the class initialises, and shares that DbUtils handle with
 * every subclass through the static field; App.getContext() must already return a context at that
 * moment.
 */
package com.lanredor.academy.onetake.support.database.task;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.support.database.DbHelper;
import com.lidroid.xutils.DbUtils;

/**
 * Base of the static database helpers: one shared handle on the app database.
 */
public class BaseDbTask {

    protected static DbUtils dbUtils = DbUtils.create(App.getContext(), DbHelper.AppDbName);
}
