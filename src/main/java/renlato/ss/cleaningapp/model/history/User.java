/*
 * Only the provider's business name and location are read from the reply's "User" object.
 * Serializable so it can travel in an Intent extra with the request.
 */
package renlato.ss.cleaningapp.model.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The service provider who accepted a request.
 */
public class User implements Serializable {

    @SerializedName("business_name")
    @Expose
    private String businessName;
    @SerializedName("location")
    @Expose
    private String location;

    public String getBusinessName() {
        return businessName;
    }

    public String getLocation() {
        return location;
    }

}
