/*
 * Generic callback contract with hooks for a typed success result, completion, and network errors.
 */
package com.norsaro.beauty.callback;

public interface BaseCallBack<T> {
   void  success(T t);
   void onCompleted();
   void networkerror();
}
