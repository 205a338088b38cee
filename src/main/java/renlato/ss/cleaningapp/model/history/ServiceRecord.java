package renlato.ss.cleaningapp.model.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One "values" row of a request, e.g. label "No. of bedrooms", quantity "2". quantity is text
 * because it goes straight into setText.
 */
public class ServiceRecord implements Serializable {

    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("quantity")
    @Expose
    private String quantity;

    public String getLabel() {
        return label;
    }

    public String getQuantity() {
        return quantity;
    }

}
