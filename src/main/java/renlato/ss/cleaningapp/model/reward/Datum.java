/*
 * Pairs the reply's "Reward" and "Category" objects; either is null when its key is missing from
 * the reply.
 */
package renlato.ss.cleaningapp.model.reward;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reward with the category it applies to.
 */
public class Datum {

    @SerializedName("Reward")
    @Expose
    private Reward reward;
    @SerializedName("Category")
    @Expose
    private Category category;

    public Reward getReward() {
        return reward;
    }

    public Category getCategory() {
        return category;
    }

}
