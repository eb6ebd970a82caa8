/*
 * Handles a tapped push notification and finishes itself on every path. When the extras name a
 * valid external link, it logs an engagement event and opens that link in a browser. Otherwise it
 * forwards the extras to MainActivity, both by starting it and by a local broadcast. Any exception
 * sends the user to MainActivity with no extras.
 */
package tg.truckowner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tg.truckowner.pojo.AnalyticsRequestBody;

public class intentActivity extends AppCompatActivity {

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_intent);
try {
String intent_id = getIntent().getStringExtra("intent_id");
String jsonData = getIntent().getStringExtra("intent");
String redirection = getIntent().getStringExtra("redirection");
String reference = getIntent().getStringExtra("reference");
Intent i = null;
// The link path needs redirection to be exactly "External Link" and reference to pass
// Shared.isValidUrl; any other mix, including null extras, takes the MainActivity path.
if (redirection != null && redirection.equals("External Link") && reference != null && Shared.isValidUrl(reference)) {
Retrofit retrofit = new Retrofit.Builder()
.baseUrl(AllBaseUrl.BASE_ANALYTICS_URL)
.addConverterFactory(GsonConverterFactory.create())
.build();
Api api = retrofit.create(Api.class);
String user_id = MainApplication.sharedpreferences.getString("authString", "0");
// A missing or non-numeric intent_id makes parseInt throw, so the link is skipped and the catch
// block runs.
JsonObject postParameters = Shared.getApiPayloadObj(new AnalyticsRequestBody().getUsrEngagementJson(Integer.parseInt(intent_id)));
// The log call runs asynchronously and both callbacks are empty, so the browser opens whether or
// not logging succeeds.
api.insertUserEngagementLogs(user_id, Shared.getApiHeaderUt(), postParameters).enqueue(new Callback<ResponseBody>() {
@Override
public void onResponse(Call<ResponseBody> call, Response<ResponseBody> r) {
}

@Override
public void onFailure(Call<ResponseBody> call, Throwable t) {

}
});
i = new Intent(Intent.ACTION_VIEW);
i.setData(Uri.parse(reference));
finish();
} else {
i = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
.putExtra("intent_id", intent_id)
.putExtra("intent", jsonData)
.putExtra("redirection", redirection);

// Sends the same three extras to any in-process receiver registered for the "pushNotification"
// action, in addition to the activity start below.
Intent intent = new Intent("pushNotification");
intent.putExtra("intent", jsonData);
intent.putExtra("intent_id", intent_id);
intent.putExtra("redirection", redirection);
LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
finish();
}


startActivity(i);
} catch (Exception e) {
finish();
Intent i = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
startActivity(i);
}
}
}
