/*
 * Single-method callback that delivers one typed result through onSuccess.
 */
package com.norsaro.beauty.callback;

public interface ResultCallback<T>{
   void onSuccess(T result);
}
