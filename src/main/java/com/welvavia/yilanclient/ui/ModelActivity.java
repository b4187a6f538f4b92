/*
 * Activity whose onCreate only delegates to the base class, and whose findViewById and initView
 * overrides do nothing.
 */
package com.welvavia.yilanclient.ui;

import android.os.Bundle;

import com.welvavia.yilanclient.ui.base.BaseActivity;

public class ModelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

    }



    @Override
    protected void findViewById() {

    }

    @Override
    protected void initView() {

    }

}
