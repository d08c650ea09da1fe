/*
 * Runs one of several post-login steps for the web bridge, chosen by taskId: loading the home
 * page, waiting for a push token before registering it, or registering the push token, in one case
 * after requesting a refresh. It reads the WebView and the Context from the WebAppInterface it was
 * created with. Each registration call passes its own source tag string, and the caller decides
 * when and on which thread each instance runs.
 */
package app.webbridge;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.melravan.customer.ui.MainActivity;

import push.PushTokenHelper;

public final class BridgeRetryTask implements Runnable {
    // Selects which post-login step this task runs
    public final int taskId;
    public final WebAppInterface webAppInterface;

    public BridgeRetryTask(WebAppInterface webAppInterface, int i) {
        this.taskId = i;
        this.webAppInterface = webAppInterface;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0:
                WebView webView = this.webAppInterface.webView;
                // If loadUrl throws, the task falls back to reload, and a failure there is
                // ignored, so this case never throws.
                try {
                    Log.d("WebAppInterface", "refreshHomeAfterLogin executing from url=" + webView.getUrl() + ", target=https://exampleshop.example/");
                    webView.loadUrl("https://exampleshop.example/");
                    return;
                } catch (Throwable th) {
                    Log.e("WebAppInterface", "refreshHomeAfterLogin loadUrl failed", th);
                    try {
                        webView.reload();
                        return;
                    } catch (Throwable th2) {
                        return;
                    }
                }
            case 1:
                Context context = this.webAppInterface.context;
                try {
                    // Blocks the running thread for up to 6500 ms. Registration then runs whether
                    // a token arrived or not, because the returned value only feeds the log line.
                    String strD = PushTokenHelper.waitForToken(context.getApplicationContext(), "webview-login-post-auth-hardgate", 6500L);
                    Log.d("WebAppInterface", "post-auth push hardgate finished, tokenAvailable=" + (!WebAppInterface.isBlank(strD)) + ", tokenLength=" + (strD == null ? 0 : strD.length()));
                    MainActivity.registerPushToken(context.getApplicationContext(), "webview-login-post-auth-hardgate");
                    return;
                } catch (Throwable th3) {
                    Log.w("WebAppInterface", "post-auth push hardgate failed", th3);
                    return;
                }
            case 2:
                MainActivity.registerPushToken(this.webAppInterface.context.getApplicationContext(), "webview-login-bridge-retry-1s");
                return;
            case 3:
                MainActivity.registerPushToken(this.webAppInterface.context.getApplicationContext(), "webview-login-bridge-retry-3500ms");
                return;
            default:
                Context context2 = this.webAppInterface.context;
                // The refresh request comes before registration, so this last step can pick up a
                // newly issued token.
                PushTokenHelper.requestTokenRefresh(context2.getApplicationContext(), "webview-login-bridge-retry-8s-refresh");
                MainActivity.registerPushToken(context2.getApplicationContext(), "webview-login-bridge-retry-8s");
                return;
        }
    }
}
