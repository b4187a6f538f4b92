package com.welvavia.yilanclient.task;

/**
 * Blocking work that reports progress through a listener, then returns a result or throws.
 */
public interface ProgressCallable<T> {
    /**
     * 耗时操作
     *
     * @param listener 完成度回调
     */
    T call(IProgressListener listener) throws Exception;
}
