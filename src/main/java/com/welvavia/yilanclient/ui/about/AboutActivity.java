/*
 * Shows the about screen from the activity_about layout; the view lookup and setup hooks required
 * by BaseActivity do nothing, and the back button handler closes the screen.
 */
package com.welvavia.yilanclient.ui.about;

import android.os.Bundle;
import android.view.View;

import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.ui.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void initView() {
    }

    public void btnAboutBack(View view) {
        finish();
    }
}
