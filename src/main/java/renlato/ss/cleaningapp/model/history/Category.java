/*
 * Gson fills name from the "name" key. It is Serializable so it can travel in an Intent extra.
 */
package renlato.ss.cleaningapp.model.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Category of a request.
 */
public class Category implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
