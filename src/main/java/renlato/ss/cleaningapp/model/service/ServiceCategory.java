/*
 * Gson fills the status, message and category list from the keys named in @SerializedName. When
 * the reply has no data key the list is null, so callers see null rather than an empty list.
 */
package renlato.ss.cleaningapp.model.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_all_category: one Datum per category.
 */
public class ServiceCategory {

    @SerializedName("replyStatus")
    @Expose
    private String replyStatus;
    @SerializedName("replyMsg")
    @Expose
    private String replyMsg;
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getReplyStatus() {
        return replyStatus;
    }

    public String getReplyMsg() {
        return replyMsg;
    }

    public List<Datum> getData() {
        return data;
    }

}
