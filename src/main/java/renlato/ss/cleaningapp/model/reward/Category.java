/*
 * Gson fills name from the "name" key. Unlike the history category, it is not Serializable.
 */
package renlato.ss.cleaningapp.model.reward;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Category of a reward.
 */
public class Category {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
