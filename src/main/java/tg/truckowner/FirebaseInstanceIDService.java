/*
 * A Firebase instance-ID service that, each time the token is refreshed, reads the new token and
 * posts it to a registration endpoint. The token goes as the form field "Token", and the request
 * carries an X-Csrf-Token header taken from the "authString" value in MainApplication.sp.
 */
package tg.truckowner;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    private void registerToken(String token) {
        OkHttpClient client = new OkHttpClient();

        FormBody body = new FormBody.Builder()
                .add("Token", token)
                .build();

        Request request = new Request.Builder()
                .url("https://api.example/atlnx/n3api/shipper/post/fcm/register.php")
                .header("X-Csrf-Token", MainApplication.sp.getString("authString", ""))
                .post(body)
                .build();

        try {
            // execute blocks the calling thread; the response is closed unread.
            client.newCall(request).execute().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTokenRefresh() {
        // The token is read and registered on the thread that delivers the callback.
        String token = FirebaseInstanceId.getInstance().getToken();
        registerToken(token);
    }
}
