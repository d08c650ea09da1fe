package common;

import android.app.ProgressDialog;
import android.util.Log;

import com.melravan.customer.ui.MainActivity;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import snackbar.SnackbarMaker;

/**
 * Callback of an API request made by {@link MainActivity}. Kind 8, the item image upload (the only
 * kind in use): dismisses the progress dialog, then reloads the page so the new image shows, or
 * tells the user the upload failed.
 */
public final class ResponseCallback implements Callback<ResponseBody> {

    private static final String TAG = "MainActivity";

    public final MainActivity activity;
    public final int kind;
    public final ProgressDialog dialog;

    public ResponseCallback(MainActivity activity, int kind, ProgressDialog dialog) {
        this.activity = activity;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        dialog.dismiss();
        Log.d(TAG, "uploadImage response=" + response.code());
        if (response.isSuccessful()) {
            activity.webView.reload();
        } else {
            SnackbarMaker.make(activity.webView, "Image upload failed").show();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        dialog.dismiss();
        Log.w(TAG, "uploadImage failed", t);
        SnackbarMaker.make(activity.webView, "Image upload failed").show();
    }
}
