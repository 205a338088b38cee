/*
 * Every value is kept as the text the server sends and is not parsed here, so dates, times and
 * price reach the screens unchanged. Serializable, so it can be put in an Intent extra, and with
 * no setters only Gson fills it.
 */
package renlato.ss.cleaningapp.model.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A booked service. Dates are "yyyy-MM-dd" (end_date "0000-00-00" when there is no drop-off),
 * times "HH:mm:ss", created and modified "yyyy-MM-dd HH:mm:ss".
 */
public class ServiceRequest implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    /**
     * For a request with no drop-off this holds "0000-00-00" rather than null, so a null check
     * alone does not show whether a drop-off exists.
     */
    @SerializedName("end_date")
    @Expose
    private String endDate;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("occurrence")
    @Expose
    private String occurrence;
    /**
     * Text, so it must be parsed before any arithmetic; it is null if the reply has no price key.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("modified")
    @Expose
    private String modified;

    public String getId() {
        return id;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOccurrence() {
        return occurrence;
    }

    public String getPrice() {
        return price;
    }

    public String getCreated() {
        return created;
    }

    public String getModified() {
        return modified;
    }

}
