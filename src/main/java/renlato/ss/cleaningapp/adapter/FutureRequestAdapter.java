/*
 * Lists upcoming service requests; each row names the service and its start date and offers two
 * actions. The comment action opens a dialog, and any non-blank text is posted through the
 * Retrofit API service with the stored user id and the request id. The result is reported with a
 * toast. The modify action opens ChangeDateTimeActivity with the whole item passed as the
 * "service" extra. The API service and shared preferences are created once in the constructor and
 * used by all rows.
 */
package renlato.ss.cleaningapp.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import renlato.ss.cleaningapp.ChangeDateTimeActivity;
import renlato.ss.cleaningapp.R;
import renlato.ss.cleaningapp.model.comment.CommentStatus;
import renlato.ss.cleaningapp.model.futurerequest.Datum;
import renlato.ss.cleaningapp.util.ApiClient;
import renlato.ss.cleaningapp.util.ApiInterface;
import renlato.ss.cleaningapp.util.SharedKey;

public class FutureRequestAdapter extends ArrayAdapter<Datum> {
    private Context context;
    private ApiInterface apiService;
    private SharedPreferences spfs;
    private ProgressDialog pd;
    private static final String TAG = "FutureRequestAdapter";

    public FutureRequestAdapter(Context context, int resource, ArrayList<Datum> objects) {
        super(context, resource, objects);
        this.context = context;
        spfs = PreferenceManager.getDefaultSharedPreferences(context);
        // A single service instance, created here, handles every comment call made from this
        // adapter.
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ListItemHolder holder;

        if (view == null) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.future_request_item, parent, false);
            holder = new ListItemHolder();
            holder.tv_washing = (TextView) view.findViewById(R.id.tv_washing);
            holder.tv_valid = (TextView) view.findViewById(R.id.tv_valid);
            holder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            holder.tv_modify = (TextView) view.findViewById(R.id.tv_modify);
            view.setTag(holder);
        } else {
            holder = (ListItemHolder) view.getTag();
        }
        final Datum data = getItem(position);
        // The subcategory name is shown unless it is null or empty, in which case the category
        // name is used. getSubCategory() must return an object, since its name is read without a
        // check.
        if (data.getSubCategory().getName() != null && !data.getSubCategory().getName().equals("")) {
            holder.tv_washing.setText(data.getSubCategory().getName());
        } else {
            holder.tv_washing.setText(data.getCategory().getName());
        }
        holder.tv_valid.setText(context.getResources().getString(R.string.valid_till) + " " + data.getServiceRequest().getStartDate());

        // Listeners are replaced on every bind, so a reused row always acts on the item now at
        // this position, captured through the final data variable.
        holder.tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id comes from default shared preferences under SharedKey.ID, and an
                // empty string is passed when nothing is stored.
                commentDialog(spfs.getString(SharedKey.ID, ""), data.getServiceRequest().getId());
            }
        });
        holder.tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Putting the item in as an extra requires Datum to match one of Intent's
                // Serializable or Parcelable putExtra overloads.
                context.startActivity(new Intent(getContext(), ChangeDateTimeActivity.class).putExtra("service",data));
                ((Activity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        return view;
    }

    /**
     * Builds a dialog with no title and a transparent window background, so only the
     * comment_dialog layout is visible.
     */
    private void commentDialog(final String uid, final String serviceId) {

        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.comment_dialog);
        TextView tv_done = (TextView) dialog.findViewById(R.id.tv_done);
        final EditText et_comments = (EditText) dialog.findViewById(R.id.et_comments);
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cooments = et_comments.getText().toString().trim();
                // Blank or whitespace-only input skips the network call, but the dialog is
                // dismissed either way.
                if (!cooments.isEmpty()) {
                    comment(uid, serviceId, cooments);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void comment(String uid, String serviceId, String msg) {
        // enqueue runs the request asynchronously, and on Android Retrofit delivers the callbacks
        // on the main thread, so the toasts can be shown directly.
        Call<CommentStatus> call = apiService.addComment(uid, serviceId, msg);
        call.enqueue(new Callback<CommentStatus>() {
            @Override
            public void onResponse(@NonNull Call<CommentStatus> call, @NonNull Response<CommentStatus> response) {
                CommentStatus res = response.body();
                // Only the status "success" counts. A reply with no body is a failure; any other
                // status shows the server's message, and the "" prefix turns a null message into
                // the text "null".
                if (res == null) {
                    // Routing through onFailure gives an empty reply the same log line and error
                    // toast as a network error, with the HTTP status code in the logged message.
                    onFailure(call, new IOException("HTTP " + response.code()));
                } else if ("success".equals(res.getReplyStatus())) {
                    Log.e(TAG, "onResponse: " + res.getReplyMsg());
                    Toast.makeText(context, "Comment added successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + res.getReplyMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommentStatus> call, @NonNull Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Toast.makeText(context, "Unable to add comment please try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    static class ListItemHolder {
        TextView tv_washing, tv_valid, tv_comment, tv_modify;
    }
}
