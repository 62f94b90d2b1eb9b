/*
 * Read-only category id and name; it carries the same content as GoodCategory but under the field
 * names catId and catName.
 */
package com.ralnetor.app.gtsd.entity;

/**
 * 商品分类
 */
public class ParaCategory {

    private String catId;// 分类ID
    private String catName;// 分类名称

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }
}
