/*
 * Fetches CDN play addresses for one content item on the IntentService worker thread and hands the
 * raw response to the rest of the app by broadcast. Callers build the start intent with newIntent,
 * and onHandleIntent passes its contentId and programCode extras to requestCdnUrls. That method
 * adds the stored uid and guid and sends a SignedPostRequest through Volley. broadcastResult then
 * sends the response string as the CDN_DATA extra, with action CDN_BROADCAST_ACTION.
 */
package com.sk.garden.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sk.garden.config.App;

import app.net.SignedPostRequest;

import java.util.HashMap;
import java.util.Map;

public class CDNService extends IntentService {
    private static final String CDN_URL = "http://api.example/cms/v35/app/cdn/cdnmulturl";

    private static final String CONTENT_ID = "contentId";
    private static final String PROGRAM_CODE = "programCode";

    public static final String CDN_DATA = "CDN_DATA";

    public CDNService() {
        super("CDNService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            // Intents without extras are ignored, since the request is built from them.
            if (bundle != null) {
                requestCdnUrls(bundle);
            }
        }
    }

    private void broadcastResult(String result) {
        Intent intent = new Intent("CDN_BROADCAST_ACTION");
        intent.putExtra(CDN_DATA, result);
        sendBroadcast(intent);
    }

    public static Intent newIntent(Context context, String contentId, String programCode) {
        Intent intent = new Intent(context, CDNService.class);
        intent.putExtra(CONTENT_ID, contentId);
        intent.putExtra(PROGRAM_CODE, programCode);
        return intent;
    }

    // Requests the CDN play addresses and broadcasts the raw response.
    public final void requestCdnUrls(Bundle bundle) {
        Map<String, String> params = new HashMap<>();
        // uid is the value PushReceiver stores when it handles a login message.
        params.put("userId", App.dataStore.getString("uid"));
        params.put("guid", App.dataStore.getString("guid"));
        params.put("contentId", bundle.getString(CONTENT_ID));
        params.put("programCode", bundle.getString(PROGRAM_CODE));
        params.put("resolution", "H265_8M_4K,8M");

        SignedPostRequest signedPostRequest = new SignedPostRequest(CDN_URL, params, this::broadcastResult);
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Each call builds its own queue and stops it once its single request finishes, so its
        // dispatcher threads do not keep running.
        requestQueue.addRequestFinishedListener(done -> requestQueue.stop());
        requestQueue.add(signedPostRequest);
    }
}
