/*
 * Lists phone contacts with a call button on each row. A tap first checks the CALL_PHONE
 * permission and does nothing without it. Otherwise it POSTs the number and the row's origin to
 * the API with the adapter's bearer token, and dials through ACTION_CALL only when the reply
 * parses as a JSON object. The token comes from the owner at construction and is used unchanged in
 * every request.
 */
package Adapters;

import Clases.LlamadasModel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mx.belvarex.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LlamadasAdapter extends RecyclerView.Adapter<LlamadasAdapter.ViewHolder> {

    public ArrayList<LlamadasModel> llamadas;
    public Context contextLlamadas;
    /**
     * Sent as given after "Bearer ", with no trimming.
     */
    public String token;

    public LlamadasAdapter(ArrayList<LlamadasModel> llamadas, Context contextLlamadas, String token) {
        this.llamadas = llamadas;
        this.contextLlamadas = contextLlamadas;
        this.token = token;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //ASIGNACION A LA VISTA DEL ITEM
        View view  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_llamada, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final LlamadasAdapter.ViewHolder holder, final int position) {

        holder.name_phone.setText(llamadas.get(position).getName());

        // Copied into finals at bind time so the anonymous click listener and the request's
        // getParams can read this row's number and origin.
        final String phone_number = llamadas.get(position).getPhone();
        final String origen = llamadas.get(position).getOrigen();

        holder.phone_number.setText(phone_number);

        holder.buttonLlamar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without the permission, the tap returns silently: no request is sent, no prompt
                // appears and no message is shown.
                if (ActivityCompat.checkSelfPermission(contextLlamadas, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Registers the call with the server, then dials the number
                RequestQueue queue = Volley.newRequestQueue(contextLlamadas.getApplicationContext());
                // Each tap gets its own queue, which is stopped once its request finishes, whether
                // it succeeded or failed.
                queue.addRequestFinishedListener(request -> queue.stop());
                String url = contextLlamadas.getString(R.string.url_api) + "/api/call-emergency-create";
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // The parsed object is never read; parsing only acts as a
                                    // check, so a reply that is not a JSON object skips the dial
                                    // and just prints a stack trace.
                                    JSONObject json = new JSONObject(response);

                                    Log.d("phone_enviado", response);
                                    // ACTION_CALL places the call directly, which relies on the
                                    // permission checked above; the number follows "tel:" without
                                    // encoding.
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + phone_number));

                                    contextLlamadas.startActivity(intent);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the call is neither registered nor dialed;
                        // only this log line records it.
                        Log.d("Error.Response", error.toString());

                    }
                }
                ) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("Authorization", "Bearer " + token);
                        return params;
                    }

                    // For this POST, Volley sends these pairs as a form-encoded body: "phone"
                    // holds the number and "view" holds the row's origin.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("phone", phone_number);

                        Log.i("ORIGEN: ", origen);

                        params.put("view", origen);

                        return params;
                    }

                };
                queue.add(stringRequest);

            }

        });
    }

    @Override
    public int getItemCount() {
        return llamadas.size();
    }

    /**
     * Holds the row's two text views and the call button, looked up once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView phone_number, name_phone;
        public Button buttonLlamar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            phone_number = itemView.findViewById(R.id.phone_number);
            name_phone = itemView.findViewById(R.id.name_phone);
            buttonLlamar = itemView.findViewById(R.id.buttonLlamar);

        }
    }
}
