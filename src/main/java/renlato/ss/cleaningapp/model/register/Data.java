package renlato.ss.cleaningapp.model.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import renlato.ss.cleaningapp.model.login.User;

/**
 * The data object of a register reply: the new user, with the same keys as login's.
 */
public class Data {

    @SerializedName("User")
    @Expose
    private User user;

    public User getUser() {
        return user;
    }

}
