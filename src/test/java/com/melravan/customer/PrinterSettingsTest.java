/*
 * Drives the printer settings screen through the web bridge that MainActivity registers on its
 * WebView, reading and setting its views by resource name. Each test starts from setUp, which
 * points the static API domain at a local MockWebServer, clears the static selected Bluetooth
 * device and prepares AppPreferences; tearDown restores both statics. Saved settings are checked
 * three ways: as localStorage scripts evaluated on a hidden WebView, as stored preferences, and as
 * the values the screen shows when opened again. Further tests cover spinner positions from stored
 * values, the data binding mapper, the back button, Bluetooth permission and device choice, and
 * the notification tone dialog.
 */
package com.melravan.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.*;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.databinding.DataBindingUtil;

import app.webbridge.WebAppInterface;

import com.melravan.customer.ui.MainActivity;
import com.melravan.customer.util.Constant;

import databinding.FragmentPrinterSettingBindingImpl;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.net.InetAddress;
import java.util.*;

import prefs.AppPreferences;

/** Printer settings, Bluetooth printer, notification tone. */
@RunWith(RobolectricTestRunner.class)
public class PrinterSettingsTest {

    // label inputs: id prefix (+ "LabelInput"), key (printer_*_label), default
    private static final String[][] LABELS = {{"orderId", "order_id", "Order id"},
            {"orderDatetime", "order_datetime", "Order date"}, {"customerDetails", "customer_details", "Customer details"},
            {"deliveryOrder", "delivery_order", "Delivery"}, {"selfPickupOrder", "selfpickup_order", "Takeaway order"},
            {"quantity", "qty", "QTY"}, {"item", "item", "ITEMS"}, {"price", "price", "PRICE"}, {"total", "total", "TOTAL"},
            {"storeCharge", "store_charge", "Store charges"}, {"deliveryCharges", "delivery_charges", "Delivery charges"},
            {"tax", "tax", "Tax"}, {"coupon", "coupon", "Coupon"},
            {"footerTitle", "custom_footer_title", "Terms and conditions"},
            {"footerSubtitle", "custom_footer_subtitle", "Thank you for ordering"}};
    /**
     * Suffixes of the show...Toggle checkboxes; the save test pairs them by index with its flags
     * array.
     */
    private static final String[] BOXES = {"StoreName", "StoreAddress", "OrderId", "OrderDatetime", "CustomerName",
            "CustomerPhone", "DeliveryType", "DeliveryAddress"};
    /**
     * Order matters: it must match the tone dialog's item list, and index 4 ("Alert 5") is the one
     * the tone test saves.
     */
    private static final String[] TONES = {"Alert 1", "Alert 2", "Alert 3", "Alert 4", "Alert 5", "Alert 6",
            "Alert 7", "Chime 1", "Chime 2", "Chime 3", "Chime 4"};

    private Application app;
    private final MockWebServer server = new MockWebServer();
    private String apiDomain;
    private MainActivity main;
    private WebAppInterface bridge;
    private MediaPlayer player;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port on the loopback address.
        server.start(InetAddress.getLoopbackAddress(), 0);
        apiDomain = Constant.API_DOMAIN;
        // API_DOMAIN is static, so the real value is kept here and put back in tearDown; otherwise
        // later tests would still point at this server after it shuts down.
        Constant.API_DOMAIN = server.url("/public/api/").toString();
        Constant.selectedDevice = null;
        new AppPreferences(app);
    }

    @After
    public void tearDown() throws Exception {
        Constant.API_DOMAIN = apiDomain;
        Constant.selectedDevice = null;
        server.shutdown();
    }

    private void startMain() {
        main = Screens.startMain(null);
        // The bridge is the object registered under the JavaScript name "Android", so calling it
        // here does what the page's script would do.
        bridge = (WebAppInterface) shadowOf(main.webView).getJavascriptInterface("Android");
    }

    private void open() {
        // Later calls reuse the same activity, which lets the save test reopen the screen and read
        // back what it stored.
        if (main == null) {
            startMain();
        }
        bridge.openPrinterSettings();
        Screens.idle(100);
    }

    private <T extends View> T view(String name) {
        // Ids are looked up by name at run time so the string tables above can address views; an
        // unknown name gives id 0.
        return main.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
    }

    private EditText label(int i) {
        return view(LABELS[i][0] + "LabelInput");
    }

    private CompoundButton box(int i) {
        return view("show" + BOXES[i] + "Toggle");
    }

    private int position(String spinner) {
        return ((Spinner) view(spinner)).getSelectedItemPosition();
    }

    private void select(String spinner, int position) {
        ((Spinner) view(spinner)).setSelection(position);
        // The short idle lets the spinner's selection listener run before the test reads the
        // screen.
        Screens.idle(50);
    }

    @Test
    public void openPrinterSettingsShowsTheScreenWithDefaults() {
        open();
        ViewGroup container = main.findViewById(R.id.frameLayout);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.INVISIBLE, main.webView.getVisibility());
        // The child's tag is the data binding layout tag, which shows which layout was inflated
        // into the container.
        assertEquals("layout/fragment_printer_setting_0", container.getChildAt(0).getTag());
        assertFalse(((CompoundButton) view("thermalPrinterSwitch")).isChecked());
        assertEquals(View.GONE, view("thermalPrinterSettingsLayout").getVisibility());
        assertEquals("Web Print", ((Spinner) view("connectionMethodSpinner")).getItemAtPosition(2));
        assertEquals("80 mm", ((Spinner) view("paperSizeSpinner")).getSelectedItem());
        assertEquals(0, position("connectionMethodSpinner"));
        for (int i = 0; i < LABELS.length; i++) {
            assertEquals(LABELS[i][2], label(i).getText().toString());
        }
    }

    @Test
    public void saveStoresEveryFieldPostsItToThePrinterPageAndReopensWithIt() {
        open();
        var looper = shadowOf(Looper.getMainLooper());
        // One flag per BOXES entry; round 0 sets them as given and round 1 sets their inverse.
        boolean[] flags = {true, false, false, true, true, false, true, false};
        for (int round = 0; round < 2; round++) {
            ((CompoundButton) view("thermalPrinterSwitch")).setChecked(round == 0);
            // Round 0 picks connection position 0 and paper position 1, expected to save "network"
            // and "80.0"; round 1 picks position 2 and paper position 0, expected as "webprint"
            // and "48.0".
            select("connectionMethodSpinner", 2 * round);
            select("paperSizeSpinner", 1 - round);
            ((EditText) view("ipAddressInput")).setText("10.0.0." + round);
            ((EditText) view("portInput")).setText("910" + round);
            for (int i = 0; i < BOXES.length; i++) {
                // == binds tighter than ^, so this reads flags[i] ^ (round == 1); flags[0] = true
                // gives true in round 0 and false in round 1.
                box(i).setChecked(flags[i] ^ round == 1);
            }
            for (int i = 0; i < LABELS.length; i++) {
                // The apostrophe in texts such as L3'0 checks that the saved JavaScript string
                // literal escapes it.
                label(i).setText("L" + i + "'" + round);
            }

            view("saveButton").performClick();
            Set<String> scripts = new HashSet<>();
            // Tasks run one at a time because the shadow WebView keeps only the last evaluated
            // script; sampling after each task collects every script into the set, where repeats
            // count once.
            while (!looper.isIdle()) {
                looper.runOneTask();
                scripts.add(shadowOf((WebView) view("hiddenWebViewAddPrinter")).getLastEvaluatedJavascript());
            }
            // Tasks that ran before any script was evaluated add null.
            scripts.remove(null);
            assertEquals("Saved Settings", ShadowToast.getTextOfLatestToast());
            // Twenty-eight distinct scripts per save; only the label keys and a sample of the
            // other fields are matched by content below.
            assertEquals(28, scripts.size());
            for (String pair : new String[]{"connection_method','" + (round == 0 ? "network" : "webprint"),
                    "printing_size','" + (round == 0 ? "80.0" : "48.0"), "enable_thermal_printer','" + (round == 0),
                    "port','910" + round, "show_customer_name','" + (round == 0),
                    "show_order_datetime','" + (round == 0)}) {
                assertTrue(pair, scripts.contains("localStorage.setItem('printer_" + pair + "');"));
            }
            for (int i = 0; i < LABELS.length; i++) {
                String key = "printer_" + LABELS[i][1] + "_label";
                // In the script the apostrophe appears escaped, so label 3 in round 0 must be
                // written as 'L3\'0', while the stored preference keeps the plain L3'0.
                assertTrue(key, scripts.contains("localStorage.setItem('" + key + "','L" + i + "\\'" + round + "');"));
                assertEquals("L" + i + "'" + round, AppPreferences.getString(key));
            }

            // Reopening shows the screen again, so each assertion below checks that what the round
            // saved comes back.
            open();
            assertEquals(round == 0, ((CompoundButton) view("thermalPrinterSwitch")).isChecked());
            assertEquals(round == 0 ? View.VISIBLE : View.GONE, view("thermalPrinterSettingsLayout").getVisibility());
            assertEquals(2 * round, position("connectionMethodSpinner"));
            assertEquals(1 - round, position("paperSizeSpinner"));
            assertEquals("10.0.0." + round, ((EditText) view("ipAddressInput")).getText().toString());
            assertEquals("910" + round, ((EditText) view("portInput")).getText().toString());
            for (int i = 0; i < BOXES.length; i++) {
                assertEquals(BOXES[i], flags[i] ^ round == 1, box(i).isChecked());
            }
            for (int i = 0; i < LABELS.length; i++) {
                assertEquals("L" + i + "'" + round, label(i).getText().toString());
            }
        }
    }

    @Test
    public void storedChoicesSelectSpinnerPositionsAndLayouts() {
        // The empty method and the removed size test the defaults; 58 has no position of its own
        // and lands on paper position 1, like the missing size.
        String[] methods = {"network", "bluetooth", "webprint", ""};
        float[] sizes = {48f, 80f, 58f, 0f};
        // connection position, network layout, direct layout, paper position
        int[][] shown = {{0, View.VISIBLE, View.VISIBLE, 0}, {1, View.GONE, View.VISIBLE, 1},
                {2, View.GONE, View.GONE, 1}, {0, View.VISIBLE, View.VISIBLE, 1}};
        for (int i = 0; i < methods.length; i++) {
            AppPreferences.putString("printer_connection_method", methods[i]);
            // The size goes in as a float through the raw SharedPreferences editor; commit writes
            // it before the screen opens.
            AppPreferences.preferences.edit().putFloat("printer_printing_size", sizes[i]).commit();
            if (i == 3) {
                // For the last case the key is removed so the screen finds no stored size at all.
                AppPreferences.preferences.edit().remove("printer_printing_size").commit();
            }
            open();
            // For example bluetooth gives connection position 1 with the network layout gone and
            // the direct layout shown, while webprint hides both.
            assertEquals(methods[i], shown[i][0], position("connectionMethodSpinner"));
            assertEquals(methods[i], shown[i][1], view("networkSettingsLayout").getVisibility());
            assertEquals(methods[i], shown[i][2], view("directConnectionLayout").getVisibility());
            assertEquals("size " + sizes[i], shown[i][3], position("paperSizeSpinner"));
        }
    }

    @Test
    public void mapperBindsEachLayoutByItsTag() {
        View splash = LayoutInflater.from(app).inflate(R.layout.activity_splash_screen, null);
        assertTrue(DataBindingUtil.mapper.getDataBinder(splash) instanceof databinding.ActivitySplashScreenBindingImpl);
        View root = LayoutInflater.from(app).inflate(0x7f0c0031, null);
        var binding = (FragmentPrinterSettingBindingImpl) DataBindingUtil.mapper.getDataBinder(root);
        assertSame(root, binding.root);
        // A tag naming another layout on this view must be rejected, and an absent tag must fail
        // with its own message.
        root.setTag("layout/fragment_order_0");
        try {
            DataBindingUtil.mapper.getDataBinder(root);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("fragment_printer_setting is invalid"));
        }
        root.setTag(null);
        try {
            DataBindingUtil.mapper.getDataBinder(root);
            fail();
        } catch (RuntimeException expected) {
            assertEquals("view must have a tag", expected.getMessage());
        }
    }

    @Test
    public void backClosesTheSettingsAndReloadsThePage() {
        open();
        // Counting from the current value lets the test demand exactly one reload from the back
        // button.
        int reloads = shadowOf(main.webView).getReloadInvocations();
        view("backButton").performClick();
        assertEquals(View.GONE, view("frameLayout").getVisibility());
        assertEquals(View.VISIBLE, main.webView.getVisibility());
        assertEquals(reloads + 1, shadowOf(main.webView).getReloadInvocations());
        assertTrue(main.reloadPending);
    }

    @Test
    public void bluetoothChoiceAsksPermissionsThenPicksTheFirstBondedPrinter() {
        open();
        select("connectionMethodSpinner", 1);
        // Without granted permissions, choosing Bluetooth only requests them, with request code
        // 104 and BLUETOOTH_CONNECT first, and picks no device.
        var request = shadowOf(main).getLastRequestedPermission();
        assertEquals(104, request.requestCode);
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, request.requestedPermissions[0]);
        assertNull(Constant.selectedDevice);

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // Moving away and back is needed because setting a spinner to its current position does
        // not notify its selection listener.
        select("connectionMethodSpinner", 0);
        select("connectionMethodSpinner", 1);
        assertNull(Constant.selectedDevice);
        // With permissions but no bonded devices, nothing is picked and a toast says so.
        assertEquals("No paired Bluetooth printer found", ShadowToast.getTextOfLatestToast());

        var adapter = BluetoothAdapter.getDefaultAdapter();
        var printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        // With one bonded device, the chosen printer wraps that device.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        select("connectionMethodSpinner", 0);
        select("connectionMethodSpinner", 1);
        assertEquals(printer, Constant.selectedDevice.getDevice());
        assertEquals("Bluetooth printer selected", ShadowToast.getTextOfLatestToast());
    }

    /** The player's source for the raw resource named like the tone ("Chime 3" is raw/chime3). */
    private DataSource tone(String name) {
        int id = app.getResources().getIdentifier(name.toLowerCase().replace(" ", ""), "raw", app.getPackageName());
        // The test compares this source with the player's by equality, so the URI form here has to
        // match the one the player was given.
        return DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + id));
    }

    private AlertDialog openToneDialog() {
        bridge.openPushNotificationToneSettings();
        var dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void toneDialogPlaysEachToneAndSavesTheChosenOne() {
        // Each newly created player replaces this field, so the checks below look at the latest
        // one.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        for (String name : TONES) {
            // Each tone needs media info registered with the shadow player, here 5000 ms long with
            // no preparation delay, or setting it as a data source fails.
            ShadowMediaPlayer.addMediaInfo(tone(name), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        startMain();
        var dialog = openToneDialog();
        assertEquals(main.getString(0x7f120044), shadowOf(dialog).getTitle().toString());
        assertEquals(Arrays.asList(TONES), Arrays.asList(shadowOf(dialog).getItems()));
        assertEquals("Stop", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Save", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // With nothing saved yet, the first tone is checked.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        for (String name : TONES) {
            // Each click must start playing that tone at once, with the player's source matching
            // the tone's raw resource.
            shadowOf(dialog).clickOnItem(Arrays.asList(TONES).indexOf(name));
            assertTrue(name, player.isPlaying());
            assertEquals(name, tone(name), shadowOf(player).getDataSource());
        }
        // The neutral Stop button ends playback.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.idle(10);
        assertFalse(player.isPlaying());

        dialog = openToneDialog();
        // Item 4 is "Alert 5", so Save must store position 4 and the raw id of alert5.
        shadowOf(dialog).clickOnItem(4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(10);
        assertFalse(player.isPlaying());
        assertEquals(4, AppPreferences.preferences.getInt("tone_item_position", -1));
        assertEquals(app.getResources().getIdentifier("alert5", "raw", app.getPackageName()),
                AppPreferences.preferences.getInt("notification_tone", -1));
        // A reopened dialog checks the saved position.
        assertEquals(4, openToneDialog().getListView().getCheckedItemPosition());
    }
}
