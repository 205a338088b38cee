/*
 * Both replies share one shape, so Gson reads either into a status and a list of
 * futurerequest.Datum; without a data key the list is null.
 */
package renlato.ss.cleaningapp.model.futurerequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_seeker_future_request and pending_request.
 */
public class FutureRequest {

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
