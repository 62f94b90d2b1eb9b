/*
 * Read-only goods category made of a string id and a string name; with no setters, only reflection
 * can set them.
 */
package com.ralnetor.app.gtsd.entity;

/**
 * 商品分类(旧)
 */
public class GoodCategory {

    private String categoryId;// 分类ID
    private String categoryName;// 分类名称

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
