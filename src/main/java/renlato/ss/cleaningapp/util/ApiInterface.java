/*
 * Retrofit interface that describes the app's HTTP endpoints, with each method mapping one
 * relative path to a typed Call. Most POST methods send form-encoded fields, createService sends a
 * request body, and the GET methods use query or path parameters. The Retrofit instance's
 * converter decodes replies into model classes such as Register, UserData, FutureRequest and
 * History. The exceptions are getPages, getSubCategory and getCategory, which hand back the raw
 * ResponseBody. A Call does nothing until execute or enqueue is called, and each Call instance can
 * run only once.
 */
package renlato.ss.cleaningapp.util;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import renlato.ss.cleaningapp.model.ServiceStatus;
import renlato.ss.cleaningapp.model.changepassword.ChangePassword;
import renlato.ss.cleaningapp.model.chats.ChatMsg;
import renlato.ss.cleaningapp.model.comment.CommentStatus;
import renlato.ss.cleaningapp.model.faq.Faq;
import renlato.ss.cleaningapp.model.fbregister.FbRegister;
import renlato.ss.cleaningapp.model.forgetpassword.ForgetPassword;
import renlato.ss.cleaningapp.model.futurerequest.FutureRequest;
import renlato.ss.cleaningapp.model.history.History;
import renlato.ss.cleaningapp.model.login.UserData;
import renlato.ss.cleaningapp.model.notification.NotificationResponse;
import renlato.ss.cleaningapp.model.register.Register;
import renlato.ss.cleaningapp.model.reward.Rewards;
import renlato.ss.cleaningapp.model.service.ServiceCategory;

public interface ApiInterface {

    /**
     * Sends seventeen form fields, all strings. Retrofit leaves out any field whose argument is
     * null, so optional values such as business_name or bank_acc_num can be passed as null.
     */
    @POST("register")
    @FormUrlEncoded
    Call<Register> register(
            @Field("email") String email,
            @Field("password") String password,
            @Field("first_name") String first_name,
            @Field("last_name") String last_name,
            @Field("prefix") String prefix,
            @Field("dob") String dob,
            @Field("location") String location,
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("role_id") String role_id,
            @Field("business_name") String business_name,
            @Field("postcode") String postcode,
            @Field("facebook_id") String facebook_id,
            @Field("device_tocken") String device_tocken,
            @Field("device_type") String device_type,
            @Field("bank_acc_num") String bank_acc_num,
            @Field("routing_num") String routing_num
    );



    /**
     * Posts to the same register path with the same fields as register; only the response type
     * differs, decoding into FbRegister.
     */
    @POST("register")
    @FormUrlEncoded
    Call<FbRegister> fbregister(
            @Field("email") String email,
            @Field("password") String password,
            @Field("first_name") String first_name,
            @Field("last_name") String last_name,
            @Field("prefix") String prefix,
            @Field("dob") String dob,
            @Field("location") String location,
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("role_id") String role_id,
            @Field("business_name") String business_name,
            @Field("postcode") String postcode,
            @Field("facebook_id") String facebook_id,
            @Field("device_tocken") String device_tocken,
            @Field("device_type") String device_type,
            @Field("bank_acc_num") String bank_acc_num,
            @Field("routing_num") String routing_num
    );


    /**
     * Returns UserData, the same type changeProfile returns, so one model reads both replies.
     */
    @POST("login")
    @FormUrlEncoded
    Call<UserData> login(
            @Field("email") String email,
            @Field("password") String password,
            @Field("device_tocken") String device_tocken,
            @Field("device_type") String device_type
    );

    @POST("change_password")
    @FormUrlEncoded
    Call<ChangePassword> changePassword(
            @Field("uid") String uid,
            @Field("old_password") String old_password,
            @Field("new_password") String new_password
    );

    /**
     * The slug goes in the query string, and the reply is a raw ResponseBody that the caller must
     * read and close.
     */
    @GET("get_pages")
    Call<ResponseBody> getPages(
            @Query("slug") String slug
    );

    @POST("edit_profile")
    @FormUrlEncoded
    Call<UserData> changeProfile(
            @Field("uid") String uid,
            @Field("first_name") String first_name,
            @Field("last_name") String last_name,
            @Field("dob") String dob
    );

    @POST("forgot_password")
    @FormUrlEncoded
    Call<ForgetPassword> forgetPassword(
            @Field("email") String email
    );


    /**
     * pendingRequest and getFutureRequest both take only uid and decode into FutureRequest; they
     * differ only in their path.
     */
    @POST("pending_request")
    @FormUrlEncoded
    Call<FutureRequest> pendingRequest(
            @Field("uid") String uid
    );


    /**
     * This call is not form-encoded: the JSONObject is handed to the Retrofit instance's converter
     * to become the request body, so what is sent depends on that converter.
     */
    @POST("create_service")
    Call<ServiceStatus> createService(@Body JSONObject body);


    @POST("get_seeker_future_request")
    @FormUrlEncoded
    Call<FutureRequest> getFutureRequest(
            @Field("uid") String uid
    );


    @POST("get_history_request")
    @FormUrlEncoded
    Call<History> getHistoryRequest(
            @Field("uid") String uid
    );


    /**
     * Takes no parameters and decodes the reply into Faq.
     */
    @GET("get_faq")
    Call<Faq> getFaq();



    @POST("add_comment")
    @FormUrlEncoded
    Call<CommentStatus> addComment(
            @Field("uid") String uid,
            @Field("service_id") String service_id,
            @Field("comment") String comment
    );

    @POST("get_accepted_job")
    @FormUrlEncoded
    Call<NotificationResponse> getAcceptedJob(
            @Field("uid") String uid
    );

    @POST("get_chat")
    @FormUrlEncoded
    Call<ChatMsg> getChat(
            @Field("uid") String uid
    );


    @POST("send_message")
    @FormUrlEncoded
    Call<ServiceStatus> sendMessage(
            @Field("uid") String uid,
            @Field("message") String message
    );

    @GET("rewards")
    Call<Rewards> getRewards();

    @GET("get_all_category")
    Call<ServiceCategory> getAllCategory();

    /**
     * The category_id argument replaces {category_id} in the path and is URL-encoded by Retrofit;
     * a null value makes Retrofit throw when it builds the request.
     */
    @GET("get_sub_category/{category_id}")
    Call<ResponseBody> getSubCategory(
         @Path("category_id") String category_id
    );

    /**
     * Unlike getAllCategory, which decodes into ServiceCategory, this returns the raw body for the
     * caller to parse.
     */
    @GET("get_category")
    Call<ResponseBody> getCategory();
}
