package com.welvavia.yilanclient.fragments.order;

import com.welvavia.yilanclient.dto.order.DistributionTimePeriod;

/**
 * 选中时间段回调
 *
 */
public interface OnTimePeriodChooseItemClickListener {
	
	/**
	 * 选中更新
	 */
	public void chooseTimePeriod(int sectionIndex,DistributionTimePeriod distributionTimePeriod);
	
	/**
	 * 刷新新的时间周期列表
	 */
	public void reloadTimePeriod();
}
