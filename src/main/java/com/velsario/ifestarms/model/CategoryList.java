/*
 * Plain data holder for one category: a name, a color string, a creation time, a float sort key, a
 * numeric id and the owning user id. Each field is read and written through a getter and setter
 * pair, with no validation and no behaviour beyond those accessors.
 */
package com.velsario.ifestarms.model;

import com.velsario.ifestarms.keep.INoProguard;

public class CategoryList implements INoProguard {

    private String categoryColor;
    private String categoryName;
    private long createTime;
    private float listSort;
    private int categoryId;
    /**
     * Explicitly set to 0, which is the same as the int default, so an instance whose user id was
     * never set reports 0.
     */
    private int userId = 0;


    public String getCategoryColor() {
        return categoryColor;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public float getListSort() {
        return listSort;
    }

    public int getUserId() {
        return userId;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setListSort(float listSort) {
        this.listSort = listSort;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
