/*
 * Gson model for one entry of a future or pending request reply. It gathers the request itself,
 * its category and subcategory, and a list of service records. Only Category and SubCategory come
 * from this package; the request and record types come from the history package.
 */
package renlato.ss.cleaningapp.model.futurerequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Datum implements Serializable {

    /**
     * Fully qualified so the history package's ServiceRequest is used, the same type that
     * history.Datum holds.
     */
    @SerializedName("ServiceRequest")
    @Expose
    private renlato.ss.cleaningapp.model.history.ServiceRequest serviceRequest;
    @SerializedName("Category")
    @Expose
    private Category category;
    @SerializedName("SubCategory")
    @Expose
    private SubCategory subCategory;
    /**
     * Starts as null, and Gson replaces it only when the "ServiceRecord" key is present. Callers
     * must therefore check for null before iterating, because an absent key is not the same as an
     * empty list.
     */
    @SerializedName("ServiceRecord")
    @Expose
    private List<renlato.ss.cleaningapp.model.history.ServiceRecord> serviceRecord = null;

    public renlato.ss.cleaningapp.model.history.ServiceRequest getServiceRequest() {
        return serviceRequest;
    }

    public void setServiceRequest(renlato.ss.cleaningapp.model.history.ServiceRequest serviceRequest) {
        this.serviceRequest = serviceRequest;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public SubCategory getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(SubCategory subCategory) {
        this.subCategory = subCategory;
    }

    public List<renlato.ss.cleaningapp.model.history.ServiceRecord> getServiceRecord() {
        return serviceRecord;
    }

    public void setServiceRecord(List<renlato.ss.cleaningapp.model.history.ServiceRecord> serviceRecord) {
        this.serviceRecord = serviceRecord;
    }

}
