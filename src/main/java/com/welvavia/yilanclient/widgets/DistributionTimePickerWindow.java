/*
 * A dialog that holds one or two child time pickers, xianhou in the upper slot and yushou in the
 * lower one. The constructor only stores the order screen's data. onCreateView uses showYushou and
 * onlyYushou to decide which children to add and hides the unused slot. saveDistributionTime later
 * copies the shown children's picks back into the OrderActivity. Both children are given this
 * dialog when they are created.
 */
package com.welvavia.yilanclient.widgets;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.dto.order.DistributionTimePeriod;
import com.welvavia.yilanclient.fragments.order.DistributionTimeYushou_XianHou;
import com.welvavia.yilanclient.fragments.order.DistributionTimeYushou_Yushou;
import com.welvavia.yilanclient.ui.order.OrderActivity;

import java.util.List;
import java.util.Map;

/**
 * 配送时间选择窗口：上方为现货配送时间，有预售商品时下方为预售配送时间
 */
@SuppressLint("ValidFragment")
public class DistributionTimePickerWindow extends DialogFragment {

    private boolean showYushou;
    private int timePeriodType;
    private String todayStr;
    private String tomorrowStr;
    private Map<String, List<DistributionTimePeriod>> dateTimePeriodsMap;
    private String yushouTomorrowStr;
    private OrderActivity activity;
    private int choosedDay;
    private boolean onlyYushou;

    //现货时间选择页，不显示时为null
    private DistributionTimeYushou_XianHou xianHouFragment;

    //预售时间选择页，不显示时为null
    private DistributionTimeYushou_Yushou yushouFragment;

    public DistributionTimePickerWindow() {
    }

    public DistributionTimePickerWindow(boolean showYushou, int timePeriodType, String todayStr, String tomorrowStr,
                                        Map<String, List<DistributionTimePeriod>> dateTimePeriodsMap, String yushouTomorrowStr,
                                        OrderActivity activity, int choosedDay, boolean onlyYushou) {
        this.showYushou = showYushou;
        this.timePeriodType = timePeriodType;
        this.todayStr = todayStr;
        this.tomorrowStr = tomorrowStr;
        this.dateTimePeriodsMap = dateTimePeriodsMap;
        this.yushouTomorrowStr = yushouTomorrowStr;
        this.activity = activity;
        this.choosedDay = choosedDay;
        this.onlyYushou = onlyYushou;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the DialogFragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.window_distribution_time, container, false);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // 只有预售商品且显示预售时间时，只选预售时间
        if (showYushou && onlyYushou) {
            // The xianhou slot is hidden and xianHouFragment stays null, so saveDistributionTime
            // leaves the activity's chosen day and time string alone.
            view.findViewById(R.id.distribution_time_window_xianhou).setVisibility(View.GONE);
        } else {
            // The xianhou child gets the tag, timePeriodType, both date strings, the period map,
            // this dialog and the current choosedDay.
            xianHouFragment = DistributionTimeYushou_XianHou.newInstance("xianhou", timePeriodType, todayStr,
                    tomorrowStr, dateTimePeriodsMap, this, choosedDay);
            transaction.add(R.id.distribution_time_window_xianhou, xianHouFragment);
        }

        // showYushou alone decides the lower slot, and onlyYushou matters only when it is true.
        // Cases: (true, true) gives yushou only, (true, false) gives both, and (false, any) gives
        // xianhou only.
        if (showYushou) {
            // The yushou child gets tomorrowStr and yushouTomorrowStr but not todayStr,
            // timePeriodType or choosedDay.
            yushouFragment = DistributionTimeYushou_Yushou.newInstance("yushou", tomorrowStr, dateTimePeriodsMap,
                    yushouTomorrowStr, this);
            transaction.add(R.id.distribution_time_window_yushou, yushouFragment);
        } else {
            view.findViewById(R.id.distribution_time_window_yushou).setVisibility(View.GONE);
        }
        // One commit adds every chosen child after the slot visibility has been set.
        transaction.commit();
        return view;
    }

    /**
     * 把选中的配送时间交给订单页
     */
    public void saveDistributionTime() {
        // Each null check matches a slot left empty in onCreateView, so only pickers that were
        // shown write into the activity.
        if (xianHouFragment != null) {
            activity.setChoosedDay(xianHouFragment.getChoosedDay());
            activity.setDistributionTimeStr(xianHouFragment.getDistributionTimeStr());
        }
        if (yushouFragment != null) {
            activity.setDistributionTimeYushouStr(yushouFragment.getDistributionTimeYushouStr());
        }
    }
}
