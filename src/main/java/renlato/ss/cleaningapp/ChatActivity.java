/*
 * Shows the chat thread for the stored user id in a list and lets the user send new text messages.
 * The list's backing chatMsg is handed to ChatsAdapter, and both the initial load and each send
 * add to it in place, then call notifyDataSetChanged to redraw. Messages load once from onCreate.
 * A sent message is added locally after the server reports success, stamped with the time taken
 * when send was pressed. Load failures are logged and send failures are toasted.
 */
package renlato.ss.cleaningapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import renlato.ss.cleaningapp.adapter.ChatsAdapter;
import renlato.ss.cleaningapp.model.ServiceStatus;
import renlato.ss.cleaningapp.model.chats.Chat;
import renlato.ss.cleaningapp.model.chats.ChatMsg;
import renlato.ss.cleaningapp.model.chats.Datum;
import renlato.ss.cleaningapp.util.ApiClient;
import renlato.ss.cleaningapp.util.ApiInterface;
import renlato.ss.cleaningapp.util.AppUtill;
import renlato.ss.cleaningapp.util.SharedKey;

public class ChatActivity extends AppCompatActivity implements View.OnClickListener {

    String pattern = "yyyy-MM-dd HH:mm:ss";
    SimpleDateFormat simpleDateFormat;

    private ImageView img_camera, iv_back;
    private EditText et_msg;
    private TextView tv_send;
    private ApiInterface apiService;
    private ListView list_chat;
    private ChatsAdapter chatsAdapter;
    private SharedPreferences spfs;
    private RelativeLayout layout_title;
    /**
     * The messages shown in the list. The same list is passed to ChatsAdapter in onCreate, and
     * getMessage and sendMessage both add to it before calling notifyDataSetChanged.
     */
    private List<Datum> chatMsg;

    private static final String TAG = "ChatActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_chat);

        spfs = PreferenceManager.getDefaultSharedPreferences(this);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        chatMsg = new ArrayList<>();
        int height = AppUtill.getStatusBarHeight(this);

        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setPadding(0, height, 0, 5);

        tv_send = findViewById(R.id.tv_send);
        iv_back = findViewById(R.id.iv_back);
        et_msg = findViewById(R.id.et_msg);
        list_chat = findViewById(R.id.list_chat);

        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);

        String pattern = "yyyy-MM-dd HH:mm:ss";
        // A fixed locale keeps the stamp independent of the device's language setting. HH is a
        // 24-hour field, so 3 pm formats as 15.
        simpleDateFormat = new SimpleDateFormat(pattern, new Locale("en", "IN"));

        // The adapter has to exist before getMessage runs, because its callback calls
        // notifyDataSetChanged on it.
        chatsAdapter = new ChatsAdapter(this, R.layout.chat_msg_list, chatMsg);
        list_chat.setAdapter(chatsAdapter);
        getMessage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_send:
                sendMessage();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    private void getMessage() {
        // The id falls back to "" when no user is stored, and the request is still sent. Callbacks
        // arrive on the main thread, where the list and adapter may be changed.
        apiService.getChat(spfs.getString(SharedKey.ID, "")).enqueue(new Callback<ChatMsg>() {
            @Override
            public void onResponse(Call<ChatMsg> call, Response<ChatMsg> response) {
                if (response.body() != null) {
                    if (response.body().getReplyStatus().equals("success")) {
                        // addAll appends, so the thread appears once only because getMessage runs
                        // once per activity instance; a second call would list every message
                        // twice.
                        chatMsg.addAll(response.body().getData());
                    }
                }
                // This also runs for an empty body or a non-success status, when the list has not
                // changed.
                chatsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ChatMsg> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    private void sendMessage() {

        // Each send keeps its own time, taken before the request, so the local copy shows when the
        // message was sent and a later send cannot restamp it.
        final String date = simpleDateFormat.format(new Date());
        final String msg = et_msg.getText().toString().trim();

        // A message of only spaces trims to empty, so nothing is sent and no toast appears.
        if (!msg.isEmpty()) {
            apiService.sendMessage(spfs.getString(SharedKey.ID, ""),msg).enqueue(new Callback<ServiceStatus>() {
                @Override
                public void onResponse(Call<ServiceStatus> call, Response<ServiceStatus> response) {
                    if (response.body() != null) {
                        if (response.body().getReplyStatus().equals("success")) {
                            // Append the sent message locally instead of reloading the chat
                            Datum datum = new Datum();
                            Chat chat = new Chat();
                            chat.setMessage(msg);
                            chat.setSenderId(spfs.getString(SharedKey.ID, ""));
                            chat.setCreated(date);
                            // The local entry has the stored user id as sender and the fixed
                            // receiver "1". Only message, sender, receiver and time are set on it.
                            chat.setReceiverId("1");
                            datum.setChat(chat);
                            chatMsg.add(datum);
                            // The input is cleared only on success, so after a failure or a
                            // non-success status the typed text stays for another try.
                            et_msg.setText("");
                        }
                    }
                    chatsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<ServiceStatus> call, Throwable t) {
                    Toast.makeText(ChatActivity.this, "Unable to send message please try again!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
