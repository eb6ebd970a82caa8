/*
 * Forwards an incoming deep link to MainActivity. It keeps this activity and the link's data in
 * static fields, closes itself, and starts MainActivity with the same data.
 */
package tg.truckowner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class deepLinkingActivity extends AppCompatActivity{

    public static deepLinkingActivity deepLinkingAct;
    public static Uri deeplinkingData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent);

        Intent intent = getIntent();
        deepLinkingAct = this;
        deeplinkingData = intent.getData();
        Log.i("intent", String.valueOf(intent));
        Log.i("data",String.valueOf(deeplinkingData));
        finish();
        // With SINGLE_TOP, an existing MainActivity at the top of the stack receives the link
        // through onNewIntent instead of a new instance being created.
        Intent i = new Intent(this, MainActivity.class)
                .setData(deeplinkingData)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }
}
