/*
 * Reports an operation's outcome: a typed result goes to onSuccess, and an error goes to onFailure
 * as a Throwable.
 */
package com.norsaro.beauty.live.base;

public interface Callback<T> {

    void onSuccess(T res);

    void onFailure(Throwable t);
}
