/*
 * Gson model for one entry of a history reply: the request, its category and subcategory, the
 * User, and a list of service records. The SubCategory comes from the service package, while the
 * futurerequest entry uses its own package's SubCategory.
 */
package renlato.ss.cleaningapp.model.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Datum implements Serializable {

@SerializedName("ServiceRequest")
@Expose
private ServiceRequest serviceRequest;
@SerializedName("Category")
@Expose
private Category category;
/**
 * Fully qualified to service.SubCategory, so its fields follow that model rather than the
 * futurerequest one.
 */
@SerializedName("SubCategory")
@Expose
private renlato.ss.cleaningapp.model.service.SubCategory subCategory;
@SerializedName("User")
    @Expose
    private User user;
/**
 * Stays null when the reply omits "ServiceRecord", so callers check for null before iterating.
 */
@SerializedName("ServiceRecord")
@Expose
private List<ServiceRecord> serviceRecord = null;

public ServiceRequest getServiceRequest() {
return serviceRequest;
}

public void setServiceRequest(ServiceRequest serviceRequest) {
this.serviceRequest = serviceRequest;
}

public Category getCategory() {
return category;
}

public void setCategory(Category category) {
this.category = category;
}

public renlato.ss.cleaningapp.model.service.SubCategory getSubCategory() {
return subCategory;
}

public void setSubCategory(renlato.ss.cleaningapp.model.service.SubCategory subCategory) {
this.subCategory = subCategory;
}

public List<ServiceRecord> getServiceRecord() {
return serviceRecord;
}

public void setServiceRecord(List<ServiceRecord> serviceRecord) {
this.serviceRecord = serviceRecord;
}

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
