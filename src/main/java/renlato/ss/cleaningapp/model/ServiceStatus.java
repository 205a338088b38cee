package renlato.ss.cleaningapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of send_message (and create_service). Only replyStatus is read.
 */
public class ServiceStatus {

    @SerializedName("replyStatus")
    @Expose
    private String replyStatus;

    public String getReplyStatus() {
        return replyStatus;
    }

}
