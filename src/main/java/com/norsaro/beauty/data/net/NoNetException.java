/*
 * Unchecked exception whose message and toString are both the localized network-check string, so
 * the MyApplication instance must already exist when it is constructed.
 */
package com.norsaro.beauty.data.net;

import com.norsaro.beauty.MyApplication;
import com.norsaro.beauty.R;

/**
 * 无网络异常
 *
 */

public class NoNetException extends RuntimeException {

    public NoNetException(){
        super(MyApplication.getInstance().getString(R.string.check_your_network_connection));
    }

    @Override
    public String toString() {
        return MyApplication.getInstance().getString(R.string.check_your_network_connection);
    }
}
