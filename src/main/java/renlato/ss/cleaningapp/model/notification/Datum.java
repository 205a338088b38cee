/*
 * Gson fills the four parts from the keys "ServiceRequest", "Category", "SubCategory" and "User",
 * and any part missing from the reply stays null.
 */
package renlato.ss.cleaningapp.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An accepted request. It reuses the history types, which carry the same keys.
 */
public class Datum {

    @SerializedName("ServiceRequest")
    @Expose
    private renlato.ss.cleaningapp.model.history.ServiceRequest serviceRequest;
    @SerializedName("Category")
    @Expose
    private renlato.ss.cleaningapp.model.history.Category category;
    /**
     * Taken from the service package rather than history, so it carries an id as well as a name.
     */
    @SerializedName("SubCategory")
    @Expose
    private renlato.ss.cleaningapp.model.service.SubCategory subCategory;
    @SerializedName("User")
    @Expose
    private renlato.ss.cleaningapp.model.history.User user;

    public renlato.ss.cleaningapp.model.history.ServiceRequest getServiceRequest() {
        return serviceRequest;
    }

    public renlato.ss.cleaningapp.model.history.Category getCategory() {
        return category;
    }

    public renlato.ss.cleaningapp.model.service.SubCategory getSubCategory() {
        return subCategory;
    }

    public renlato.ss.cleaningapp.model.history.User getUser() {
        return user;
    }

}
