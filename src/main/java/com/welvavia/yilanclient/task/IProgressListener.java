package com.welvavia.yilanclient.task;

/**
 * Receives completion updates from a ProgressCallable while its work is running.
 */
public interface IProgressListener {
    /**
     * 当前完成度改变时调用
     *
     * @param newProgress 新的完成度
     */
    void onProgressChanged(int newProgress);
}
