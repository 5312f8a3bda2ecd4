/*
 * Stand-in for xUtils 2's DbException: thrown by the stand-in DbUtils when an SQLite operation fails.
 */
package com.lidroid.xutils.exception;

/**
 * The library's DbException has more constructors.
 */
public class DbException extends Exception {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
