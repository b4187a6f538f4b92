/*
 * Maps order statuses to a numeric id and a display text, with lookups by id. The two lookups
 * search different sets: getOrderStatusValueById scans every constant, while
 * getOrderStatusValueDesc scans only the default list. So for ids 3 and 10 the first finds a
 * constant and the second returns an empty string.
 */
package com.welvavia.yilanclient.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单状态值
 */
public enum OrderStatusValue {

	CREATED_DONE(1,"创建订单成功"),
	PAY_DONE(2,"支付成功"),
	PAY_FAILED(3,"支付失败"),
	BEGIN_PACKAGE(4,"开始打包"),
	PACKAGE_DONE(5,"打包完成"),
	DISDIRBUTION(6,"开始配送"),
	SUCCEED(7,"配送成功，订单结束"),
	ORDER_FAILED_NOREFUND(8,"订单失败，无退款"),
	ORDER_FAILED_REFUND(9,"订单失败，有退款"),
	ORDER_CLOSED_TIMEOUT(10,"订单失败，支付超时");
	
	private int id;
	
	private String name;
	
	private OrderStatusValue(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public int getId() {
		return id;
	}

	/**
	 * Enum constants are single shared instances, so this setter, like setName, changes the value
	 * every caller sees, and later id lookups match the new id.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取默认的订单状态列表，不包括支付失败和关闭的
	 */
	public static List<OrderStatusValue> getAllOrderStatusValue(){
		List<OrderStatusValue> list=new ArrayList<OrderStatusValue>();
		list.add(CREATED_DONE);
		list.add(PAY_DONE);
		list.add(BEGIN_PACKAGE);
		list.add(PACKAGE_DONE);
		list.add(DISDIRBUTION);
		list.add(SUCCEED);
		list.add(ORDER_FAILED_NOREFUND);
		list.add(ORDER_FAILED_REFUND);
		
		return list;
		
	}
	
	/**
	 * 根据输入的id获取对应的订单状态描述，找不到则返回空字符串
	 */
	public static String getOrderStatusValueDesc(int id){
		for (OrderStatusValue orderStatusValue : OrderStatusValue.getAllOrderStatusValue()) {
			if(orderStatusValue.getId()==id){
				return orderStatusValue.getName();
			}
		}
		return "";
	}
	
	/**
	 * 根据id获取订单状态，如果没有找对应id的，则返回null
	 */
	public static OrderStatusValue getOrderStatusValueById(int id){
		for (OrderStatusValue orderStatusValue : OrderStatusValue.values()) {
			if(orderStatusValue.getId()==id){
				return orderStatusValue;
			}
		}
		return null;
	}
}
