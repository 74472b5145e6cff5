/*
 * Throttles clicks app-wide through one shared static timestamp: isDoubleClick returns true when
 * called within 2000 ms of the previous call.
 */
package com.norsaro.beauty.utils;

public class NoDoubleClickUtils {

    private static final int SPACE_TIME = 2000;

    private static long lastClickTime;

    /**
     * 重置最后一次点击时间，在某些特殊情况下使用。
     */
    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    /**
     * 判断是否是双击
     *
     * @return true:非法操作，false:合法操作
     */
    public static synchronized boolean isDoubleClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // Example: last call at 10000 ms and now at 11500 ms gives 1500 ≤ 2000, so true. The
        // timestamp updates even on rejected calls, so taps every second keep being rejected.
        // After initLastClickTime the next call always passes.
        if ((curClickTime - lastClickTime) <= SPACE_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }
}
