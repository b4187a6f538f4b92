/*
 * Overrides back so that a top page shows a confirm dialog instead. Confirming finishes every
 * activity held by AppManager, and cancelling leaves everything as it was.
 */
package com.welvavia.yilanclient.ui.base;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welvavia.yilanclient.AppManager;
import com.welvavia.yilanclient.R;

/**
 * Base of the four tab pages hosted by HomeActivity. Back on a top page asks before leaving the
 * app; elsewhere it goes back as usual.
 */
public abstract class ExitConfirmActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // 不是顶层页面时照常返回上一页
        if (!isAtTop()) {
            // Hands back to the framework, which finishes this page and returns to the previous
            // one.
            super.onBackPressed();
            return;
        }
        // 标签页的对话框挂在HomeActivity上
        new AlertDialog.Builder(getParent() != null ? getParent() : this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle("退出")
                .setMessage("确定要退出吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only activities added to AppManager are finished. The dialog is
                        // dismissed first so it is not left attached to a finishing window.
                        AppManager.getInstance().finishAllActivity();
                    }
                })
                .create().show();
    }
}
