/*
 * Holds the category list of the response, each entry pairing an id with its display name as
 * strings; the outer and nested types are Serializable, so an instance can be passed whole
 * wherever Java serialization is used.
 */
package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of category/getAllCategory: the course categories of the platform.
 */
public class CECategories implements Serializable {
    /**
     * Null until set, so readers must check before iterating.
     */
    private List<CategoryBean> categoryList;

    public List<CategoryBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryBean> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * Ids are strings, so two categories match by equals, not by ==.
     */
    public static class CategoryBean implements Serializable {
        private String categoryId;
        private String categoryName;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
