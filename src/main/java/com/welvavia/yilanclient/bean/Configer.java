/*
 * Holds app-wide configuration: a debug switch and the server host name.
 */
package com.welvavia.yilanclient.bean;

/**
 * 配置类
 */
public class Configer {
    public static final boolean DEBUG = true;
    public final static String SERVER_HOST = "m.shop.example";

}
