/*
 * Tracks in-flight observers by tag so requests can be cancelled. Adding under an existing tag
 * disposes the previous observer before replacing it. remove and removeAll only drop entries
 * without disposing them; cancel disposes an observer but leaves it in the map; cancelAll does
 * both.
 */
package com.norsaro.beauty.data.net;

import android.util.ArrayMap;

import io.reactivex.observers.DisposableObserver;

import java.util.Iterator;
import java.util.Map;

/**
 * 用来取消网络订阅者
 *
 */

public class RxApiManager {
    private ArrayMap<String, DisposableObserver> maps;

    public RxApiManager() {
        maps = new ArrayMap<>();
    }

    /**
     * 添加
     */
    public void add(String tag, DisposableObserver observer) {
        // Disposing the old observer first means a repeated request with the same tag stops the
        // earlier one instead of leaving it running untracked.
        cancel(tag);
        maps.put(tag, observer);
    }

    /**
     * 移除指定
     */
    public void remove(String tag) {
        if (!maps.isEmpty()) {
            maps.remove(tag);
        }
    }

    /**
     * 清空所有
     */
    public void removeAll() {
        if (!maps.isEmpty()) {
            maps.clear();
        }
    }

    /**
     * 取消正在进行的操作
     */
    public void cancel(String tag) {
        if (maps.isEmpty()) {
            return;
        }
        // An unknown tag is ignored, so cancelling an unregistered or removed tag is harmless.
        if (maps.get(tag) == null) {
            return;
        }
        if (!maps.get(tag).isDisposed()) {
            maps.get(tag).dispose();
        }
    }

    /**
     * 取消所有
     */
    public void cancelAll() {
        if (maps.isEmpty()) {
            return;
        }
        // Removing through the iterator clears each entry right after it is disposed without a
        // concurrent modification error.
        Iterator<Map.Entry<String, DisposableObserver>> it = maps.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, DisposableObserver> entry = it.next();
            cancel(entry.getKey());
            it.remove();
        }
    }
}
