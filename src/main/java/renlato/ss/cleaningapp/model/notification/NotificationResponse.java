/*
 * Gson reads the status and the list of accepted requests, one notification.Datum each. Without a
 * data key the list is null, not empty.
 */
package renlato.ss.cleaningapp.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_accepted_job.
 */
public class NotificationResponse {

    @SerializedName("replyStatus")
    @Expose
    private String replyStatus;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getReplyStatus() {
        return replyStatus;
    }

    public List<Datum> getData() {
        return data;
    }

}
