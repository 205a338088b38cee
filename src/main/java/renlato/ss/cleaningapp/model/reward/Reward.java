package renlato.ss.cleaningapp.model.reward;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * discount is a whole percentage as text, e.g. "10": OrderSummaryActivity parses it as an int.
 */
public class Reward {

    @SerializedName("discount")
    @Expose
    private String discount;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;

    public String getDiscount() {
        return discount;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

}
