/*
 * Describes an asynchronous operation that is given a success callback for a T result and an error
 * callback for an Exception.
 */
package com.welvavia.yilanclient.task;

public interface AsyncCallable<T> {
    void call(Callback<T> then, Callback<Exception> error);
}
