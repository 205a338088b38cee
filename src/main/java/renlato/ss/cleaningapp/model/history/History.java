/*
 * Gson reads the status and the list of history.Datum from the reply. Without a data key the list
 * is null, not empty.
 */
package renlato.ss.cleaningapp.model.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_history_request.
 */
public class History {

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
