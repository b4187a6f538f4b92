/*
 * A single-method receiver that is handed one value of type T.
 */
package com.welvavia.yilanclient.task;

public interface Callback<T> {
    void onCallback(T value);
}
