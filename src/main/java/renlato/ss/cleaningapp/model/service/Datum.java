/*
 * Pairs a category with its sub-categories from the "Category" and "SubCategory" keys. The list is
 * null, not empty, when the key is absent.
 */
package renlato.ss.cleaningapp.model.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A category with its list of sub-categories.
 */
public class Datum {

    @SerializedName("Category")
    @Expose
    private Category category;
    @SerializedName("SubCategory")
    @Expose
    private List<SubCategory> subCategory;

    public Category getCategory() {
        return category;
    }

    public List<SubCategory> getSubCategory() {
        return subCategory;
    }

}
