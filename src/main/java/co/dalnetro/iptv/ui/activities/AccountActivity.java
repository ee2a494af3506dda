/*
 * Screen built in code: a vertical LinearLayout holding the poster image from the intent, when
 * there is one, then one TextView per field of the account JSON once it arrives. show is the way
 * to open it, since onCreate reads the poster extra that show puts. A failure or an empty reply
 * leaves only the poster.
 */
package co.dalnetro.iptv.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.utils.Helpers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The account's details from the API, under the poster it was given ("" for none).
 */
public class AccountActivity extends AppCompatActivity {
    LinearLayout details;

    public static void show(Activity activity, String poster) {
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.putExtra("poster", poster);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        details = new LinearLayout(this);
        details.setOrientation(LinearLayout.VERTICAL);
        setContentView(details);
        String poster = getIntent().getStringExtra("poster");
        // A null or empty poster adds no image view, so the text lines start at the top.
        if (poster != null && !poster.isEmpty()) {
            ImageView posterView = new ImageView(this);
            details.addView(posterView);
            Helpers.loadImage(posterView, poster);
        }
        // The reply arrives on the main thread through AppManager's callback executor, so views
        // can be added directly.
        AppManager.getInstance().getAppApi().getAccount().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) {
                    return;
                }
                for (Map.Entry<String, JsonElement> entry : response.body().entrySet()) {
                    TextView line = new TextView(AccountActivity.this);
                    // Each line reads "key: value", in the order the JSON object holds its fields.
                    line.setText(entry.getKey() + ": " + entry.getValue().getAsString());
                    details.addView(line);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
