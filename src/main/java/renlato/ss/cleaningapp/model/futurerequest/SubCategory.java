package renlato.ss.cleaningapp.model.futurerequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sub-category of a request. Serializable because Datum travels in an Intent. name is null or ""
 * for a request without a sub-category.
 */
public class SubCategory implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
