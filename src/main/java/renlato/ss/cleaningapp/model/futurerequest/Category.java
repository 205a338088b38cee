package renlato.ss.cleaningapp.model.futurerequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Category of a request. Serializable because Datum travels in an Intent.
 */
public class Category implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
