/*
 * Fragment of the delivery-time picker window that lets the user choose a day (today or tomorrow)
 * and a time period within it. newInstance hands it the date strings, the map from date string to
 * period lists, and the owning DistributionTimePickerWindow. onCreateView builds the list adapter
 * for the chosen day and rebuilds it whenever a day icon is tapped. Period taps come back through
 * chooseTimePeriod, which clears the other periods' selection flags in the shared lists, and
 * getDistributionTimeStr later reads those flags and the adapter's day to form the result. OK
 * calls the window's saveDistributionTime and then dismiss; cancel only dismisses.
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

/**
 * 此窗口功能为配送时间选择，预售则默认明天
 */
public class DistributionTimeYushou_XianHou extends Fragment implements OnTimePeriodChooseItemClickListener{
	
	private TextView okBtn;
	
	private TextView cancelBtn;
	
	private TextView tv_today;
	
	private ImageView iv_todayChoose;
	
	private TextView tv_tomorrow;
	
	private ImageView iv_tomorrowChoose;
	
	private ListView lv_timeOptions;
	
	//配送时间
	private String distributionTimeStr;
	
	//今天的日期字符串
	private String todayStr;
	
	//明天的日期字符串
	private String tomorrowStr;
	
	//父窗口
	private DistributionTimePickerWindow distributionTimePickerWindow;
	
	//时间选择适配器
	private DistributionTimeOptionsBasicAdapter distributionTimeOptionsBasicAdapter;
	
	//配送时间周期
	private Map<String,List<DistributionTimePeriod>> dateTimePeriodsMap;
	
	//时间类型，3表示预售（只能选明天），其他可选今天或明天
	private int timePeriodType;
	
	//选中第几天0,代表今天，1代表明天，-1表示未选
	private int choosedDay=-1;
	
	/**
	 * 获取DistributionTimeYushou_XianHou的实例
	 */
	public static DistributionTimeYushou_XianHou newInstance(
			String tag,int timePeriodType,String todayStr,String tomorrowStr,Map<String, List<DistributionTimePeriod>> dateTimePeriodsMap,DistributionTimePickerWindow distributionTimePickerWindow,int choosedDay){
		
		// Only the tag travels in the arguments Bundle; every other input is written straight into
		// fields, which onCreateView reads, so those fields must be set here before the view is
		// built.
		DistributionTimeYushou_XianHou distributionTimeYushouFragment = new DistributionTimeYushou_XianHou();
		Bundle bundle=new Bundle();
		bundle.putString("tag", tag);
		distributionTimeYushouFragment.setArguments(bundle);
		distributionTimeYushouFragment.timePeriodType=timePeriodType;
		distributionTimeYushouFragment.todayStr=todayStr;
		distributionTimeYushouFragment.tomorrowStr=tomorrowStr;
		distributionTimeYushouFragment.dateTimePeriodsMap=dateTimePeriodsMap;
		distributionTimeYushouFragment.distributionTimePickerWindow=distributionTimePickerWindow;
		distributionTimeYushouFragment.choosedDay=choosedDay;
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
		
		// Type 3 only offers tomorrow: the today row and both check icons are hidden, and
		// choosedDay is forced to 1 whatever value was passed in, so the adapter and getChoosedDay
		// report tomorrow.
		if(timePeriodType==3){//预售
			tv_tomorrow.setText(tomorrowStr);//明天
			//隐藏今天的日期点击项（不可以选着今天）
			tv_today.setVisibility(View.GONE);
			iv_todayChoose.setVisibility(View.GONE);
			iv_tomorrowChoose.setVisibility(View.GONE);
			
			//默认选中明天
			List<DistributionTimePeriod> dateTimePeriodTomorrows=dateTimePeriodsMap.get(tomorrowStr);
			choosedDay=1;
			
			distributionTimeOptionsBasicAdapter=new DistributionTimeOptionsBasicAdapter(getContext(), R.layout.distribution_time_choose_item, dateTimePeriodTomorrows, DistributionTimeYushou_XianHou.this,choosedDay);
			lv_timeOptions.setAdapter(distributionTimeOptionsBasicAdapter);
		}else{
			tv_today.setText(todayStr);//今天
			tv_tomorrow.setText(tomorrowStr);//明天
			tv_today.setVisibility(View.VISIBLE);
			iv_todayChoose.setVisibility(View.VISIBLE);
			iv_tomorrowChoose.setVisibility(View.VISIBLE);
			
			List<DistributionTimePeriod> choosedDayPeriods=null;
		
			// Any other type honours the passed day: -1 (nothing chosen yet) falls back to today
			// and is stored as 0, 0 means today, and every other value, such as 1, selects
			// tomorrow; the check icons are set to match.
			if(choosedDay==-1){
				choosedDayPeriods=dateTimePeriodsMap.get(todayStr);
				choosedDay=0;
				iv_todayChoose.setImageResource(R.drawable.checked_icon);
				iv_tomorrowChoose.setImageResource(R.drawable.unchecked_icon);
			}else if(choosedDay==0){
				choosedDayPeriods=dateTimePeriodsMap.get(todayStr);
				iv_todayChoose.setImageResource(R.drawable.checked_icon);
				iv_tomorrowChoose.setImageResource(R.drawable.unchecked_icon);
			}else{
				choosedDayPeriods=dateTimePeriodsMap.get(tomorrowStr);
				iv_todayChoose.setImageResource(R.drawable.unchecked_icon);
				iv_tomorrowChoose.setImageResource(R.drawable.checked_icon);
			}
				
			// The adapter receives the day index; getDistributionTimeStr and getChoosedDay read
			// the day back from the adapter, not from choosedDay.
			distributionTimeOptionsBasicAdapter=new DistributionTimeOptionsBasicAdapter(getContext(), R.layout.distribution_time_choose_item, choosedDayPeriods, DistributionTimeYushou_XianHou.this,choosedDay);
			lv_timeOptions.setAdapter(distributionTimeOptionsBasicAdapter);
		}
		
		// Tapping a day replaces the adapter with one built on that day's list and scrolls to the
		// period already flagged as selected there, so a choice made earlier on that day is
		// brought into view.
		iv_todayChoose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv_todayChoose.setImageResource(R.drawable.checked_icon);
				iv_tomorrowChoose.setImageResource(R.drawable.unchecked_icon);
				
				List<DistributionTimePeriod> timePeriodList=dateTimePeriodsMap.get(todayStr);
				choosedDay=0;
				//重新加载适配器
				int position=getActivePosition(timePeriodList);
				distributionTimeOptionsBasicAdapter=new DistributionTimeOptionsBasicAdapter(getContext(), R.layout.distribution_time_choose_item, timePeriodList, DistributionTimeYushou_XianHou.this,choosedDay);
				lv_timeOptions.setAdapter(distributionTimeOptionsBasicAdapter);
				lv_timeOptions.setSelection(position);
				distributionTimeOptionsBasicAdapter.notifyDataSetChanged();
				
			}
		});
		
		iv_tomorrowChoose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                iv_todayChoose.setImageResource(R.drawable.unchecked_icon);
                iv_tomorrowChoose.setImageResource(R.drawable.checked_icon);
				
				// Mirrors the today tap, with tomorrowStr as the map key and day index 1.
				List<DistributionTimePeriod> timePeriodList=dateTimePeriodsMap.get(tomorrowStr);
				choosedDay=1;
				//重新加载适配器
				int position=getActivePosition(timePeriodList);
				distributionTimeOptionsBasicAdapter=new DistributionTimeOptionsBasicAdapter(getContext(), R.layout.distribution_time_choose_item, timePeriodList, DistributionTimeYushou_XianHou.this,choosedDay);
				lv_timeOptions.setAdapter(distributionTimeOptionsBasicAdapter);
				lv_timeOptions.setSelection(position);
				distributionTimeOptionsBasicAdapter.notifyDataSetChanged();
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
	 * Called back with the tapped period; clears the selected flag on every other period of the
	 * same day, comparing by id, so only periods sharing the tapped id keep their flag. It does
	 * not set the tapped period's own flag. Section 0 means today's list, 1 tomorrow's; any other
	 * index only refreshes the list.
	 */
	@Override
	public void chooseTimePeriod(int sectionIndex,
			DistributionTimePeriod distributionTimePeriod) {
		//取消同一天内其他时间段的选中状态
		if(sectionIndex==0){
			List<DistributionTimePeriod> dateTimePeriodToday=dateTimePeriodsMap.get(todayStr);
			for(DistributionTimePeriod dateTimePeriod:dateTimePeriodToday){
				if(dateTimePeriod.getId()!=distributionTimePeriod.getId()){
					dateTimePeriod.setSelectedTimePeriod(false);
				}
			}
		}else if(sectionIndex==1){
			List<DistributionTimePeriod> dateTimePeriodTomorrows=dateTimePeriodsMap.get(tomorrowStr);
			for(DistributionTimePeriod dateTimePeriod:dateTimePeriodTomorrows){
				if(dateTimePeriod.getId()!=distributionTimePeriod.getId()){
					dateTimePeriod.setSelectedTimePeriod(false);
				}
			}
		}
		distributionTimeOptionsBasicAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void reloadTimePeriod() {
		
	}
	
	/**
	 * Builds the result as the day's date string, a space and the selected period's text, e.g.
	 * tomorrowStr "D" with period "P" gives "D P". It expects a flagged period in that day's list,
	 * since the found period is dereferenced directly. If the adapter's day is neither 0 nor 1 the
	 * previous result is returned, which is null before any successful call.
	 */
	public String getDistributionTimeStr(){
		if(distributionTimeOptionsBasicAdapter.getChooseDay()==0){//表示选中今天
			List<DistributionTimePeriod> dateTimePeriodToday=dateTimePeriodsMap.get(todayStr);
			DistributionTimePeriod activeDistributionPeriod=getActiveDistributionPeriod(dateTimePeriodToday);
			distributionTimeStr=todayStr+" "+activeDistributionPeriod.getTimePeriod();
		}else if(distributionTimeOptionsBasicAdapter.getChooseDay()==1){//表示选中明天
			List<DistributionTimePeriod> dateTimePeriodTomorrows=dateTimePeriodsMap.get(tomorrowStr);
			DistributionTimePeriod activeDistributionPeriod=getActiveDistributionPeriod(dateTimePeriodTomorrows);
			distributionTimeStr=tomorrowStr+" "+activeDistributionPeriod.getTimePeriod();
		}
		return distributionTimeStr;
	}
	
	/**
	 * Reads the adapter, so it is only usable after onCreateView has created one.
	 */
	public int getChoosedDay(){
		return distributionTimeOptionsBasicAdapter.getChooseDay();
	}
	
	/**
	 * Index of the first flagged period, used to scroll the list to it; null, empty or no flag
	 * gives 0. For example, with the third entry flagged it returns 2.
	 */
	private int getActivePosition(List<DistributionTimePeriod> distributionTimePeriods){
		if(distributionTimePeriods==null||distributionTimePeriods.size()==0){
			return 0;
		}
		int index=0;
		for(DistributionTimePeriod distributionTimePeriod:distributionTimePeriods){
			if(distributionTimePeriod.isSelectedTimePeriod()){
				return index;
			}
			index++;
		}
		return 0;
	}
	
	
	/**
	 * 获取选中的配送时间，没有则返回null
	 */
	private   DistributionTimePeriod  getActiveDistributionPeriod(List<DistributionTimePeriod> distributionTimePeriods){
		// The first flagged entry in list order wins, so if several are flagged the earliest one
		// is returned.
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
	
	
}
