/*
 * Common base for screens, adding a toast helper and a check for whether back would leave the task
 * or the tab host.
 */
package com.welvavia.yilanclient.ui.base;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Base of the app's screens. Subclasses set their content and then call findViewById() and
 * initView() themselves, so onCreate is left to the framework.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Declared for subclasses, but nothing here creates it, so a subclass must assign it before
     * use.
     */
    protected Handler mHandler;

    /**
     * 查找界面控件
     */
    protected abstract void findViewById();

    /**
     * 初始化界面控件
     */
    protected abstract void initView();

    public void DisplayToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否为顶层页面：HomeActivity中的标签页，或任务的根页面，没有可返回的上一页
     */
    protected boolean isAtTop() {
        // getParent is non-null only for an activity embedded in another, such as a tab page.
        // isTaskRoot is true for the first activity of its task.
        return getParent() != null || isTaskRoot();
    }
}
