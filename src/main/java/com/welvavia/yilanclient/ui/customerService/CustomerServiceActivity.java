/*
 * Shows a fixed layout. Both setup hooks are empty because no view needs finding or filling.
 */
package com.welvavia.yilanclient.ui.customerService;

import android.os.Bundle;
import android.view.View;

import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.ui.base.BaseActivity;

/**
 * Static customer service screen showing the shop's contact text; the back button only finishes
 * the activity.
 */
public class CustomerServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);

        // Called after setContentView, because views can only be found once the layout is set.
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initView() {
    }

    /**
     * Public with a single View parameter so that the layout can name it in android:onClick.
     */
    public void btnCustomerServiceBack(View view) {
        finish();
    }
}
