/*
 * Variant of the delivery-time picker fragment that offers only tomorrow's time periods.
 * newInstance hands over the displayed date string, a separate key into the period map, the map
 * itself and the owning picker window. onCreateView hides the today row and both check icons and
 * fills the list with the periods found under that key. Period taps arrive in chooseTimePeriod,
 * which clears the other periods' flags, and getDistributionTimeYushouStr later turns the flagged
 * period into the result. OK calls the window's saveDistributionTime and then dismiss; cancel only
 * dismisses.
 */
package com.welvavia.yilanclient.fragments.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.adapter.order.DistributionTimeOptionsBasicAdapter;
import com.welvavia.yilanclient.dto.order.DistributionTimePeriod;
import com.welvavia.yilanclient.widgets.DistributionTimePickerWindow;

import java.util.List;
import java.util.Map;

public class DistributionTimeYushou_Yushou extends Fragment implements OnTimePeriodChooseItemClickListener{
	
	private TextView okBtn;
	
	private TextView cancelBtn;
	
	private TextView tv_today;
	
	private ImageView iv_todayChoose;
	
	private TextView tv_tomorrow;
	
	private ImageView iv_tomorrowChoose;
	
	private ListView lv_timeOptions;
	
	//配送时间
	private String distributionTimeYushouStr;
	
	//明天的日期字符串
	private String tomorrowStr;
	
	//预售明天的
	private String yushouTomorrowStr;
	
	//父窗口
	private DistributionTimePickerWindow distributionTimePickerWindow;
	
	//时间选择适配器
	private DistributionTimeOptionsBasicAdapter distributionTimeOptionsBasicAdapter;
	
	//配送时间周期
	private Map<String,List<DistributionTimePeriod>> dateTimePeriodsMap; 
	
	//默认选择明天，预售
	private int choosedDay=1;
	
	/**
	 * 获取DistributionTimeYushou_Yushou的实例
	 */
	public static DistributionTimeYushou_Yushou newInstance(
			String tag,String tomorrowStr,Map<String, List<DistributionTimePeriod>> dateTimePeriodsMap,String yushouTomorrowStr,DistributionTimePickerWindow distributionTimePickerWindow){
		// As in the other picker fragment, only the tag goes into the arguments Bundle; the dates,
		// map and window are kept in fields that onCreateView and the getters depend on, and
		// choosedDay keeps its initial value 1.
		DistributionTimeYushou_Yushou distributionTimeYushouFragment = new DistributionTimeYushou_Yushou();
		Bundle bundle=new Bundle();
		bundle.putString("tag", tag);
		distributionTimeYushouFragment.setArguments(bundle);
		distributionTimeYushouFragment.yushouTomorrowStr=yushouTomorrowStr;
		distributionTimeYushouFragment.tomorrowStr=tomorrowStr;
		distributionTimeYushouFragment.dateTimePeriodsMap=dateTimePeriodsMap;
		distributionTimeYushouFragment.distributionTimePickerWindow=distributionTimePickerWindow;
		return distributionTimeYushouFragment;
	}
	
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.popup_distribution_time, null);
		
		cancelBtn=(TextView) view.findViewById(R.id.distribution_time_picker_cancel);
		okBtn=(TextView) view.findViewById(R.id.distribution_time_picker_ok);
		cancelBtn=(TextView) view.findViewById(R.id.distribution_time_picker_cancel);
		tv_today=(TextView) view.findViewById(R.id.distribution_time_picker_today);
		iv_todayChoose=(ImageView) view.findViewById(R.id.distribution_time_picker_today_choose);
		tv_tomorrow=(TextView) view.findViewById(R.id.distribution_time_picker_tomorrow);
		iv_tomorrowChoose=(ImageView) view.findViewById(R.id.distribution_time_picker_tomorrow_choose);
		lv_timeOptions=(ListView) view.findViewById(R.id.distribution_time_picker_time_options_view);
		
		// The label shows tomorrowStr, but the periods are looked up under yushouTomorrowStr; the
		// two strings play separate roles, display text versus map key, and need not be equal.
		tv_tomorrow.setText(tomorrowStr);//明天
		//隐藏今天的日期点击项（不可以选着今天）
		tv_today.setVisibility(View.GONE);
		iv_todayChoose.setVisibility(View.GONE);
		iv_tomorrowChoose.setVisibility(View.GONE);
		
		//默认选中明天
		List<DistributionTimePeriod> dateTimePeriodTomorrows=dateTimePeriodsMap.get(yushouTomorrowStr);
		
		// The adapter is always built with day index 1 here, as nothing in this fragment changes
		// choosedDay.
		distributionTimeOptionsBasicAdapter=new DistributionTimeOptionsBasicAdapter(getContext(), R.layout.distribution_time_choose_item, dateTimePeriodTomorrows, DistributionTimeYushou_Yushou.this,choosedDay);
		lv_timeOptions.setAdapter(distributionTimeOptionsBasicAdapter);
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				distributionTimePickerWindow.saveDistributionTime();
				distributionTimePickerWindow.dismiss();
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				distributionTimePickerWindow.dismiss();
			}
		});
		
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.getArguments();
	}

	/**
	 * Ignores sectionIndex and always works on the list under yushouTomorrowStr, clearing the
	 * selected flag of every period whose id differs from the tapped one, then refreshing the
	 * list.
	 */
	@Override
	public void chooseTimePeriod(int sectionIndex,
			DistributionTimePeriod distributionTimePeriod) {
		//取消其他时间段的选中状态
		List<DistributionTimePeriod> dateTimePeriodTomorrows=dateTimePeriodsMap.get(yushouTomorrowStr);
		for(DistributionTimePeriod dateTimePeriod:dateTimePeriodTomorrows){
			if(dateTimePeriod.getId()!=distributionTimePeriod.getId()){
				dateTimePeriod.setSelectedTimePeriod(false);
			}
		}
		distributionTimeOptionsBasicAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void reloadTimePeriod() {
		
	}
	
	/**
	 * 获取选中的配送时间，没有则返回null
	 */
	private   DistributionTimePeriod  getActiveDistributionPeriod(List<DistributionTimePeriod> distributionTimePeriods){
		// The first flagged entry in list order wins; null and empty lists are treated like lists
		// with no flag.
		if(distributionTimePeriods==null||distributionTimePeriods.size()==0){
			return null;
		}
		for(DistributionTimePeriod distributionTimePeriod:distributionTimePeriods){
			if(distributionTimePeriod.isSelectedTimePeriod()){
				return distributionTimePeriod;
			}
		}
		return null;
	}
	
	/**
	 * Combines tomorrowStr, a space and the flagged period's text, so tomorrowStr "D" with period
	 * "P" gives "D P". The period comes from the yushouTomorrowStr list and is dereferenced
	 * directly, so a period must be flagged before this is called.
	 */
	public String getDistributionTimeYushouStr(){
		List<DistributionTimePeriod> dateTimePeriodTomorrows=dateTimePeriodsMap.get(yushouTomorrowStr);
		DistributionTimePeriod activeDistributionPeriod=getActiveDistributionPeriod(dateTimePeriodTomorrows);
		distributionTimeYushouStr=tomorrowStr+" "+activeDistributionPeriod.getTimePeriod();
			
		return distributionTimeYushouStr;
	}
}
