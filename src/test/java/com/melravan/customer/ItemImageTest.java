/*
 * Robolectric tests of changing an item's image. The flow starts with the page's changeItemImage
 * call and goes through the dialog, the camera permission, ImagePickerActivity with its camera or
 * document picker, and the crop step, ending in MainActivity's multipart upload and page reload. A
 * loopback MockWebServer records each request whose path contains /item/image and answers it with
 * uploadCode; any other request gets 200. Activity results are fed back by hand, and the static
 * dialog and camera file name are cleared after each test.
 */
package com.melravan.customer;

import static org.junit.Assert.*;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;

import app.webbridge.WebAppInterface;

import com.melravan.customer.ui.ImagePickerActivity;
import com.melravan.customer.ui.MainActivity;
import com.melravan.customer.util.Constant;
import com.yalantis.ucrop.*;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.*;

import prefs.AppPreferences;

/** An item's image from camera or gallery, cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ItemImageTest {

    private Application app;
    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<RecordedRequest> uploads = new LinkedBlockingQueue<>();
    /**
     * Volatile because the server's dispatcher thread reads it while the test thread sets it.
     */
    private volatile int uploadCode = 200;
    private String apiDomain;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Adding to an unbounded queue returns true, so upload is true exactly when the
                // path contains /item/image.
                boolean upload = request.getPath().contains("/item/image") && uploads.add(request);
                return new MockResponse().setResponseCode(upload ? uploadCode : 200);
            }
        });
        // Port 0 lets the system choose a free port, and server.url then returns the real address.
        server.start(InetAddress.getLoopbackAddress(), 0);
        apiDomain = Constant.API_DOMAIN;
        Constant.API_DOMAIN = server.url("/public/api/").toString();
        new AppPreferences(app);
        // The upload later carries this value in its auth_token header.
        AppPreferences.putString("auth_token", "token-1");
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "com.example.camera";
        // Registered so the package manager reports an activity that handles ACTION_IMAGE_CAPTURE.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @After
    public void tearDown() throws Exception {
        Constant.API_DOMAIN = apiDomain;
        WebAppInterface.activeDialog = null;
        ImagePickerActivity.cameraFileName = null;
        server.shutdown();
    }

    /** The page asks to change item 42's image; returns the dialog's camera or gallery button. */
    private Button changeItemImage(int buttonId) {
        main = Screens.startMain(null);
        WebAppInterface bridge = (WebAppInterface) shadowOf(main.webView).getJavascriptInterface("Android");
        bridge.changeItemImage("{\"item_id\":\"42\"}");
        // Idling lets the task the bridge posts to the UI thread build and show the dialog before
        // it is checked.
        Screens.idle(50);
        assertTrue(WebAppInterface.activeDialog.isShowing());
        // The dialog's buttons live in the content view the bridge keeps, so they are looked up
        // there.
        return bridge.contentView.findViewById(buttonId);
    }

    private ImagePickerActivity picker(Intent intent) {
        return Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
    }

    private ImagePickerActivity picker(int option) {
        return picker(new Intent(app, ImagePickerActivity.class).putExtra("image_picker_option", option));
    }

    private File image(String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // A blank 64 by 48 bitmap compressed to JPEG at quality 90 gives a small, readable
            // image file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void waitUntilClosed(Dialog dialog) {
        // Up to 250 rounds of 20 ms, about five seconds, for the dialog to close before the check
        // fails.
        for (int i = 0; i < 250 && dialog.isShowing(); i++) {
            Screens.idle(20);
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void galleryImageIsCroppedAndUploadedForTheItem() throws Exception {
        Button gallery = changeItemImage(R.id.galleryButton);
        assertEquals("Gallery", gallery.getText().toString());
        gallery.performClick();
        // The click dismisses the dialog and starts the picker for a result with request code 200.
        assertFalse(WebAppInterface.activeDialog.isShowing());
        var toPicker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(200, toPicker.requestCode);

        var picker = picker(toPicker.intent);
        // With the gallery option the picker opens the document picker at once.
        var toDocuments = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, toDocuments.intent.getAction());
        image("picked.jpg");
        // The content URI points at the provider's cache path for the file just written.
        Uri picked = Uri.parse("content://com.melravan.customer.provider/cache/picked.jpg");
        shadowOf(picker).receiveResult(toDocuments.intent, Activity.RESULT_OK, new Intent().setData(picked));

        var toCrop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, toCrop.requestCode);
        // The real crop activity runs, and its result code and intent are passed back to the
        // picker.
        var crop = Robolectric.buildActivity(UCropActivity.class, toCrop.intent).setup().get();
        shadowOf(picker).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The picker returns the item id and the cropped file's Uri under "path", and those bytes
        // are what the upload must carry.
        assertEquals("42", result.getStringExtra("ITEM_ID"));
        byte[] cropped = Files.readAllBytes(new File(((Uri) result.getParcelableExtra("path")).getPath()).toPath());

        // Counted before the result is delivered, so that exactly one reload after success can be
        // checked.
        int reloads = shadowOf(main.webView).getReloadInvocations();
        shadowOf(main).receiveResult(toPicker.intent, Activity.RESULT_OK, result);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        var upload = uploads.poll(5, TimeUnit.SECONDS);
        assertEquals("/public/api/item/image?item_id=42", upload.getPath());
        assertEquals("token-1", upload.getHeader("auth_token"));
        String type = upload.getHeader("Content-Type");
        assertTrue(type, type.startsWith("multipart/form-data; boundary="));
        // The boundary is everything after the first '=' in the Content-Type header.
        String boundary = type.substring(type.indexOf('=') + 1);
        String part = "Content-Disposition: form-data; name=\"image\"; filename=\"image.jpg\"\r\n"
                + "Content-Type: image/*\r\nContent-Length: " + cropped.length + "\r\n\r\n";
        // ISO-8859-1 maps each byte to one char, so the JPEG bytes compare exactly inside a body
        // that holds exactly one image part.
        assertEquals("--" + boundary + "\r\n" + part + new String(cropped, ISO_8859_1) + "\r\n--" + boundary + "--\r\n",
                upload.getBody().readString(ISO_8859_1));
        waitUntilClosed(progress);
        // After the progress dialog closes, the page is reloaded once.
        assertEquals(reloads + 1, shadowOf(main.webView).getReloadInvocations());
    }

    @Test
    public void cameraAsksPermissionSendsToSettingsOnceRefusedOrOpensThePicker() {
        Button camera = changeItemImage(R.id.cameraButton);
        assertEquals("Camera", camera.getText().toString());
        var shadow = shadowOf(main);
        // With a rationale due, the click asks for the camera permission with request code 100.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        camera.performClick();
        var rationale = shadow.getLastRequestedPermission();
        assertEquals(100, rationale.requestCode);
        assertEquals(Manifest.permission.CAMERA, rationale.requestedPermissions[0]);

        // Without a rationale, the click still makes its own new request with code 100.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        camera.performClick();
        var first = shadow.getLastRequestedPermission();
        assertNotSame(rationale, first);
        assertEquals(100, first.requestCode);
        while (shadow.getNextStartedActivityForResult() != null) {
            // the permission prompts
        }
        // With that request already made and the permission still missing, the click shows a toast
        // pointing to Settings, makes no new request and starts no activity.
        camera.performClick();
        assertSame(first, shadow.getLastRequestedPermission());
        assertEquals("Go to Settings and Grant the permission to use this feature. ", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Once granted, the click closes the dialog and opens the picker with option 0 (camera)
        // and item id 42.
        camera.performClick();
        assertFalse(WebAppInterface.activeDialog.isShowing());
        var toPicker = shadow.getNextStartedActivityForResult();
        assertEquals(200, toPicker.requestCode);
        assertEquals(ImagePickerActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        assertEquals(0, toPicker.intent.getIntExtra("image_picker_option", -1));
        assertEquals("42", toPicker.intent.getStringExtra("item_id"));
    }

    @Test
    public void cameraCapturesIntoTheProvidersFileAndCropsIt() {
        var picker = picker(0);
        // Option 0 starts the capture app with request code 0, writing to a provider URI under
        // camera named by the static cameraFileName.
        var toCamera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.getAction());
        assertEquals(0, toCamera.requestCode);
        Uri output = toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.melravan.customer.provider/camera/" + ImagePickerActivity.cameraFileName,
                output.toString());

        // The capture result carries no data, and the crop is fed the same output URI the camera
        // wrote to.
        shadowOf(picker).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
        var toCrop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, toCrop.requestCode);
        assertEquals(output, toCrop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void recreatedPickerWaitsForTheOpenCamera() {
        var controller = Robolectric.buildActivity(ImagePickerActivity.class,
                new Intent(app, ImagePickerActivity.class).putExtra("image_picker_option", 0)).setup();
        assertNotNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        // After recreation the picker starts nothing, so the capture already running is not
        // launched a second time.
        controller.recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void cancelAtAnyStepFinishesCanceled() {
        Intent picked = new Intent().setData(Uri.parse("file:///picked.jpg"));
        Intent cropError = new Intent().putExtra(UCrop.EXTRA_ERROR, new IOException("crop failed"));
        // camera cancelled, gallery cancelled, gallery without image, crop cancelled, crop failed
        for (int step = 0; step < 5; step++) {
            // Steps 0 to 2 answer the first request (camera or document picker), and steps 3 and 4
            // pick a file first and then answer the crop request.
            var picker = picker(step == 0 ? 0 : 1);
            Intent first = shadowOf(picker).getNextStartedActivityForResult().intent;
            if (step < 3) {
                // Step 2 is RESULT_OK with an empty intent, a gallery answer that has no image
                // Uri.
                shadowOf(picker).receiveResult(first, step < 2 ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent());
            } else {
                shadowOf(picker).receiveResult(first, Activity.RESULT_OK, picked);
                Intent toCrop = shadowOf(picker).getNextStartedActivityForResult().intent;
                shadowOf(picker).receiveResult(toCrop, step == 3 ? Activity.RESULT_CANCELED : UCrop.RESULT_ERROR, cropError);
            }
            assertTrue(picker.isFinishing());
            assertEquals("step " + step, Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        }
    }

    @Test
    public void uploadFailureAndUnreadableImageAreShown() throws Exception {
        // In this test the server answers the upload request with 500.
        uploadCode = 500;
        main = Screens.startMain(null);
        int reloads = shadowOf(main.webView).getReloadInvocations();
        Intent data = new Intent().putExtra("ITEM_ID", "42").putExtra("path", Uri.fromFile(image("picked.jpg")));
        // The picker's result is delivered directly with request code 200, with no dialog or
        // picker involved.
        shadowOf(main).callOnActivityResult(200, Activity.RESULT_OK, data);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(uploads.poll(5, TimeUnit.SECONDS));
        waitUntilClosed(progress);
        assertEquals("Image upload failed", ShadowToast.getTextOfLatestToast());
        // A failed upload shows a toast and leaves the reload count unchanged.
        assertEquals(reloads, shadowOf(main.webView).getReloadInvocations());

        // The same result, now with the Uri of a file that does not exist.
        data.putExtra("path", Uri.fromFile(new File(app.getCacheDir(), "missing.jpg")));
        shadowOf(main).callOnActivityResult(200, Activity.RESULT_OK, data);
        // The latest dialog is no longer the earlier progress dialog and is not showing, and a
        // read error toast appears.
        assertNotSame(progress, ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Unable to read selected image", ShadowToast.getTextOfLatestToast());
    }
}
