/*
 * Holds a process-wide category list in one public static field, null until assigned.
 */
package com.welvavia.yilanclient.globalcache;

import com.welvavia.yilanclient.dto.homepage.Category;

import java.util.List;

public class CategoryCache {
    public static List<Category> global_category;

}
