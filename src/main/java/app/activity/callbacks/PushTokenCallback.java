package app.activity.callbacks;

import android.util.Log;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import prefs.AppPreferences;

/**
 * Callback of a push token registration request. Mode 0 is the regular
 * registration, any other mode the guest registration. On a successful
 * response {@code contextKey} is stored under the matching preference key.
 */
public final class PushTokenCallback implements Callback<ResponseBody> {

    public final int mode;
    public final String source;
    public final String contextKey;

    public PushTokenCallback(int mode, String source, String contextKey) {
        this.mode = mode;
        this.source = source;
        this.contextKey = contextKey;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Failures are only logged; the stored context key is left as it was.
        switch (mode) {
            case 0:
                Log.d("MainActivity", "registerPushTokenIfPossible failure=" + t.getMessage() + ", source=" + source);
                break;
            default:
                Log.d("MainActivity", "registerGuestPushTokenIfPossible failure=" + t.getMessage() + ", source=" + source);
                break;
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        okhttp3.Response res = response.raw();
        // The HTTP code is logged for every response, but only isSuccessful() lets the context key
        // be stored.
        Log.d("MainActivity", (mode == 0 ? "registerPushTokenIfPossible response=" : "registerGuestPushTokenIfPossible response=") + res.code() + ", source=" + source);
        if (res.isSuccessful()) {
            // Mode 0 writes push_registered_context, any other mode push_guest_registered_context,
            // so regular and guest registrations are tracked apart.
            AppPreferences.putString(mode == 0 ? "push_registered_context" : "push_guest_registered_context", contextKey);
        }
    }
}
