// Stand-in for the shop's server, written for this project: the state it keeps in memory.
package com.welvavia.shopserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 替身服务端的数据。字段名就是种子文件 shop-seed.json 和回复 JSON 的键名，
 * 测试可以直接读写这些公开字段。
 */
public class Model {

    /** 种子文件的内容 */
    static class Seed {
        List<Category> categories;
        List<Item> items;
        List<Banner> banners;
        List<Long> homeItems;
        List<String> hotWords;
        List<ServicePoint> servicePoints;
        int serviceRadius;
        String notInServicePrompt;
        List<Deliverer> deliverers;
        List<User> users;
        List<Address> addresses;
        List<Coupon> coupons;
        List<Message> messages;
        List<Order> orders;
    }

    public static class Category {
        public long id;
        public String name, icon;
    }

    public static class Attr {
        public String label, content;
    }

    /** 商品；图片是 images/ 下的文件名 */
    public static class Item {
        public long id, category;
        public String title, sellPrice, specify, yushouStoptime;
        public int stockBalance;
        public String serviceOptionTitle, serviceOption1, serviceOption2;
        public List<Attr> attributes = new ArrayList<>();
        public List<String> mainImages = new ArrayList<>();
        public List<String> descImages = new ArrayList<>();
    }

    public static class Banner {
        public String image;
        public long itemId;
    }

    /** 服务站点，配送范围以它为圆心 */
    public static class ServicePoint {
        public String name, lat, lon;
    }

    public static class Deliverer {
        public int id;
        public String name, phone, latitude, longitude;
    }

    public static class User {
        public String uuid, phone, passwd;
    }

    public static class Address {
        public long id;
        public String uuid, name, phone, xiaoqu, address;
    }

    /** 优惠券：状态 1 可使用，2 已使用，3 已过期 */
    public static class Coupon {
        public long id;
        public String uuid, createTime, expireTime, statusDesc;
        public int value, status;

        public void setStatus(int status) {
            this.status = status;
            statusDesc = status == 1 ? "可使用" : status == 2 ? "已使用" : "已过期";
        }
    }

    public static class Message {
        public String uuid, createTime, message;
        public boolean read;
    }

    /** 订单；除 uuid、addressId 外字段与应用的 OrderResult 同名 */
    public static class Order {
        public long orderId, addressId;
        public String identity, uuid, createTime, payTypeDesc, comments;
        public int payType;
        public Address userAddressDto;
        public List<OrderLine> buyItems = new ArrayList<>();
        public String itemsPrice, distributionPrice, couponValue = "0", actualPrice;
        public List<Status> orderStatusList = new ArrayList<>();
        public List<Refund> refunds = new ArrayList<>();
        public int deliverId;
        public String deliverPhone, distributionTime, yushouDistributionTime;
        public String zhiFuBaoSignStr;
        public WeixinPreOrder weixinPreOrder;

        /** 当前状态 = 状态列表的最后一项 */
        public int status() {
            return orderStatusList.get(orderStatusList.size() - 1).id;
        }
    }

    /** 订单项，与应用的 OrderItemDto 同名 */
    public static class OrderLine {
        public long id, orderId, itemId;
        public int buyNumber, itemUnit;
        public String buyPrice, itemSpecify, itemTitle, itemMainPicUrl, serviceOptionChoosed, yushouStoptime;
    }

    public static class Status {
        public int id;
        public String title, occurTime, nextAction;
    }

    public static class Refund {
        public String createTime, refundFee, refundReason;
    }

    public static class WeixinPreOrder {
        public String appId, partnerId, prepayId, nonceStr, timeStamp, packageName, sign;
    }

    /** order/add 的请求体（应用的 OrderSubmit；金额由服务端自己计算） */
    static class Submit {
        long userAddressId, choosedCouponId;
        int couponValue, payType;
        String comments, userUuid, distributionTimeStr, yushouDistributionTimeStr;
        List<OrderLine> buyItems;
    }
}
