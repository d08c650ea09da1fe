package socket;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.melravan.customer.util.Constant;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

/**
 * The app's one socket.io connection to the shop's server (the origin of
 * {@link Constant#API_DOMAIN}), identified by the user id sent as query parameter {@code user_id}.
 */
public final class SocketConnector {

    private static final String TAG = "SocketConnector";

    private static Socket socket;

    private SocketConnector() {
    }

    /** Opens the connection for {@code userId}, closing any earlier one. A blank id does nothing. */
    public static synchronized void connect(Context context, String userId) {
        if (userId == null || userId.trim().isEmpty()) {
            return;
        }
        disconnect();
        Uri api = Uri.parse(Constant.API_DOMAIN);
        String origin = api.getScheme() + "://" + api.getHost() + (api.getPort() == -1 ? "" : ":" + api.getPort());
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.query = "user_id=" + userId;
        try {
            socket = IO.socket(origin, options);
        } catch (URISyntaxException e) {
            Log.w(TAG, "Invalid socket origin: " + origin, e);
            return;
        }
        socket.connect();
        Log.d(TAG, "socket connecting to " + origin + " for user " + userId);
    }

    /** Closes the connection, if there is one. */
    public static synchronized void disconnect() {
        if (socket != null) {
            socket.disconnect();
            socket = null;
        }
    }
}
