/*
 * Drives the debug build's QA tools through Robolectric, starting from the login screen that the
 * launcher reaches. Helpers tap the logo to open the environment sheet, wait for fragments by
 * class, and fill the advanced dialog's custom hosts with the StandIn server's port. The tests
 * then check where sign-in calls go and that a preset replaces a custom host. They also cover the
 * network log screen and its colours, shake-to-open, raw mocked answers, the design baseline pages
 * and the NFC reader example. ShadowCard replaces IsoDep for the NFC test and keeps its bytes in
 * static fields, which that test sets before the tag arrives.
 */
package com.milelor.athmovil.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milelor.athmovil.android.qa.ConfigBottomSheetFragment;
import com.milelor.athmovil.android.qa.DateBottomSheetFragment;
import com.milelor.athmovil.android.qa.DesignBaselinesActivity;
import com.milelor.athmovil.android.qa.EnvironmentSettingsDialog;
import com.milelor.athmovil.android.qa.LogsActivity;
import com.milelor.athmovil.android.qa.NfcCardReaderExampleActivity;
import com.milelor.athmovil.android.qa.ServerConfig;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.milelor.athmovil.android.view.activities.DashboardNavigationActivity;
import com.milelor.athmovil.android.view.activities.LogInActivity;
import com.milelor.athmovil.android.view.activities.LogInChallengeActivity;
import com.milelor.athmovil.android.viewModels.EnvironmentViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The debug build's tools, as a tester reaches them from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class QaToolsTest extends AppTest {

    /**
     * The application singleton, whose base URLs and flags the tests read after each tap.
     */
    private final AppManager app = AppManager.getApplicationInstance();

    /** The app pointed at a port where nothing answers, as a build for another environment is. */
    private static void pointAtNoServer() {
        AppManager app = AppManager.getApplicationInstance();
        // The same value is written under each of the six port keys; the tests that call this do
        // so before loginScreen, so the app starts with these ports.
        for (String key : new String[]{ServerConfig.SIMPLE_PORT_KEY, ServerConfig.WEB_PORT_KEY, ServerConfig.RS_PORT_KEY,
                ServerConfig.REC_PORT_KEY, ServerConfig.CLOUD_PORT_KEY, ServerConfig.FIAPI_PORT_KEY}) {
            AthMovilUtils.setPrefsString(key, ":9", app);
        }
        // The environment is cleared only after all six ports are written.
        new EnvironmentViewModel().clearEnvironment();
    }

    /**
     * Fails the test unless the launcher intent, followed through AppLauncher, lands on
     * LogInActivity.
     */
    private static LogInActivity loginScreen() throws Exception {
        Activity login = AppLauncher.follow(AppLauncher.launcherIntent(), 5);
        assertEquals(LogInActivity.class, login.getClass());
        return (LogInActivity) login;
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) throws InterruptedException {
        // Fails the test if find never sees a fragment of the type within AppLauncher.waitFor. The
        // fragment is then looked up again to return it, because the lambda only answers yes or
        // no.
        assertTrue(AppLauncher.waitFor(() -> find(activity, type) != null));
        return find(activity, type);
    }

    /**
     * Scans only the activity's own fragment manager, not child managers. Returns the first
     * fragment that is an instance of the type, subclasses included, or null when none is
     * attached.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** A tap on the login logo opens the environment sheet. */
    private static ConfigBottomSheetFragment environmentSheet(LogInActivity login) throws InterruptedException {
        login.findViewById(R.id.iv_app_logo).performClick();
        return shown(login, ConfigBottomSheetFragment.class);
    }

    /** The sheet's advanced dialog with the custom environment typed in as the stand-in server's host and port. */
    private static void saveCustomEnvironment(LogInActivity login) throws InterruptedException {
        // Opens the sheet afresh and taps its advanced button; the advanced dialog is another
        // fragment, found by its class.
        environmentSheet(login).getDialog().findViewById(R.id.bt_advance).performClick();
        EnvironmentSettingsDialog dialog = shown(login, EnvironmentSettingsDialog.class);
        // Fields are looked up from the dialog's root view, so the radio group, every host and
        // port field and the save button are all reached from one view.
        android.view.View root = dialog.getDialog().findViewById(R.id.rg_environments).getRootView();
        RadioGroup environments = root.findViewById(R.id.rg_environments);
        // Every radio button whose text is exactly "custom" is clicked; no button is clicked if
        // none matches, and the other choices are left alone.
        for (int i = 0; i < environments.getChildCount(); i++) {
            RadioButton choice = (RadioButton) environments.getChildAt(i);
            if ("custom".equals(String.valueOf(choice.getText()))) {
                choice.performClick();
            }
        }
        // The port is whatever follows the last colon of StandIn.url(). A URL ending in ":48213"
        // gives "48213", and the colon after the scheme is never used.
        String port = StandIn.url().substring(StandIn.url().lastIndexOf(':') + 1);
        int[][] fields = {{R.id.et_web, R.id.et_web_port}, {R.id.et_rs, R.id.et_rs_port},
                {R.id.et_recharge, R.id.et_recharge_port}, {R.id.et_cloud, R.id.et_cloud_port},
                {R.id.et_fi_api, R.id.et_fi_api_port}};
        for (int[] field : fields) {
            ((EditText) root.findViewById(field[0])).setText("http://127.0.0.1");
            ((EditText) root.findViewById(field[1])).setText(port);
        }
        // Saves, then idles so the saved settings are applied before the caller taps anything
        // else.
        root.findViewById(R.id.btn_save).performClick();
        AppLauncher.idle();
    }

    @Test
    public void customEnvironmentTypedInTheDialogIsWhereTheNextSignInGoes() throws Exception {
        // The ports are broken first, so a successful sign-in can only have reached the server
        // through the custom hosts typed below.
        pointAtNoServer();
        LogInActivity login = loginScreen();
        saveCustomEnvironment(login);
        ((EditText) login.findViewById(R.id.etUsername)).setText("maria");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Maria#2024");
        login.findViewById(R.id.btnLogIn).performClick();
        // The next activity the login starts must be the dashboard. The customer name read back
        // from the app shows that the sign-in answer was received.
        Intent next = AppLauncher.nextStarted(login);
        assertNotNull(next);
        assertEquals(DashboardNavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Maria Rivera", AppManager.getApplicationInstance().getUser().getCustomerName());
    }

    @Test
    public void presetAfterACustomEnvironmentMovesTheCallsBackToThePresetsHosts() throws Exception {
        LogInActivity login = loginScreen();
        saveCustomEnvironment(login);
        // Confirms the custom host took effect first, so the asserts below show that the preset
        // replaced it rather than that it never changed.
        assertTrue(app.getWebBaseUrl().startsWith("http://127.0.0.1:"));
        // Opens the sheet again; its dev button applies that preset, and idle lets it settle.
        environmentSheet(login).getDialog().findViewById(R.id.btdev).performClick();
        AppLauncher.idle();
        assertEquals("https://dev.paymentapp.example/web/", app.getWebBaseUrl());
        assertEquals("https://dev.paymentapp.example/rs/", app.getRsBaseUrl());
        assertEquals("https://devcloud.paymentapp.example", app.getCloudApiUrl());
        // The next start restores the preset, not the custom host.
        app.setupEnvironment();
        assertEquals("https://dev.paymentapp.example/web/", app.getWebBaseUrl());
    }

    @Test
    public void networkLogsListTheCallsJustMadeColouredByKind() throws Exception {
        LogInActivity login = loginScreen();
        ((TextView) environmentSheet(login).getDialog().findViewById(R.id.switch_show_logs_button)).performClick();
        // Idles after the sheet's log switch is tapped, so logging is on before the sign-in call
        // below, which must be recorded.
        AppLauncher.idle();
        ((EditText) login.findViewById(R.id.etUsername)).setText("maria");
        ((EditText) login.findViewById(R.id.etPassword)).setText("nope");
        // The password is wrong on purpose. The test only needs a call to happen, and it waits for
        // the dialog the failed sign-in shows, by which time the response has arrived.
        login.findViewById(R.id.btnLogIn).performClick();
        assertTrue(AppLauncher.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null));
        // The floating button opens the log screen. Its intent is taken from the shadow and the
        // activity is built from it, so the activity gets the same extras.
        login.findViewById(R.id.fabOpenLogcat).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(LogsActivity.class.getName(), started.getComponent().getClassName());
        Activity logs = Robolectric.buildActivity(LogsActivity.class, started).setup().get();
        TextView text = logs.findViewById(R.id.tv_logs);
        // The log text can fill in after creation, so the test waits for the response marker
        // before reading it.
        assertTrue(AppLauncher.waitFor(() -> text.getText().toString().contains("* RESPONSE")));
        String shown = text.getText().toString();
        assertTrue(shown, shown.contains("* REQUEST"));
        // The request line carries the method and the full URL, built from StandIn.url() and the
        // login path.
        assertTrue(shown, shown.contains("--> POST " + StandIn.url() + "/web/authentication/login"));
        Spanned spans = (Spanned) text.getText();
        // The index of the request marker's first character. getSpans over [request, request + 1)
        // returns the spans that cover it, and the first one's colour must equal
        // logs_request_color.
        int request = shown.indexOf("* REQUEST");
        assertEquals(app.getColor(R.color.logs_request_color),
                spans.getSpans(request, request + 1, ForegroundColorSpan.class)[0].getForegroundColor());
    }

    @Test
    public void shakingTheDeviceOpensTheNetworkLogs() throws Exception {
        // The device's accelerometer.
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE));
        // Robolectric creates the sensor; adding it to the shadow manager makes the system service
        // report it as the accelerometer.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        // Launched only after the sensor is added, so the sensor is present when this screen is
        // created.
        LogInActivity login = loginScreen();
        // Two readings on the z axis, 9.81 and then 30. The test passes only if this pair makes
        // the screen start LogsActivity, which is read back from the shadow.
        for (float z : new float[]{9.81f, 30f}) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{0f, 0f, z}).build());
        }
        Intent started = shadowOf(login).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LogsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void mockModeAnswersTheSignInFromItsRawFileWithoutTheServer() throws Exception {
        // The ports are broken, so any answer that arrives must come from the mock switch rather
        // than the server.
        pointAtNoServer();
        LogInActivity login = loginScreen();
        ((TextView) environmentSheet(login).getDialog().findViewById(R.id.switch_activate_mocks)).performClick();
        // The switch's effect is read straight from the app flag, before signing in.
        assertTrue(app.getUseMockedResponse());
        ((EditText) login.findViewById(R.id.etUsername)).setText("anyone");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Any#2024");
        login.findViewById(R.id.btnLogIn).performClick();
        // Any user name works here; the next screen is the code challenge, not the dashboard.
        Intent next = AppLauncher.nextStarted(login);
        assertNotNull(next);
        assertEquals(LogInChallengeActivity.class.getName(), next.getComponent().getClassName());
        // The code screen tells which phone the code went to, from the raw answer.
        Activity challenge = AppLauncher.start(next);
        assertEquals(app.getString(R.string.code_sent_description, "(787) ***-**00"),
                ((TextView) challenge.findViewById(R.id.tvLoginChallengeDescription)).getText().toString());
        ((EditText) challenge.findViewById(R.id.etVerificationCode)).setText("123456");
        challenge.findViewById(R.id.fab_login_challenge_next).performClick();
        // The code check has no raw answer: it goes to the server, which isn't there.
        assertTrue(AppLauncher.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog));
        assertEquals(app.getString(R.string.network_error_no_network_message),
                String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
        // The failed check leaves the challenge screen open rather than finishing it.
        assertTrue(!challenge.isFinishing());
    }

    @Test
    public void designBaselinesOpenEachPageFromTheSheet() throws Exception {
        LogInActivity login = loginScreen();
        // The sheet's design-baselines button starts DesignBaselinesActivity, which is then built
        // from that same intent.
        environmentSheet(login).getDialog().findViewById(R.id.btn_design_baselines).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(DesignBaselinesActivity.class.getName(), started.getComponent().getClassName());
        DesignBaselinesActivity baselines = Robolectric.buildActivity(DesignBaselinesActivity.class, started).setup().get();
        NavController pages = ((NavHostFragment) baselines.getSupportFragmentManager()
                .findFragmentById(R.id.designBaselinest_container_nav_host)).getNavController();
        // The id of the list page. Every non-NFC row must leave it, and the back button must
        // return to it.
        int start = pages.getCurrentDestination().getId();
        RecyclerView list = baselines.findViewById(R.id.design_baselines_initial_recycler_view);
        int count = list.getAdapter().getItemCount();
        // The list must hold exactly 13 rows, and the loop visits each one by position.
        assertEquals(13, count);
        for (int i = 0; i < count; i++) {
            // Looked up again on each pass, because navigating away and back can give the page a
            // new view and therefore a new list.
            list = baselines.findViewById(R.id.design_baselines_initial_recycler_view);
            // Scrolling and then idling lay the row out, so that findViewHolderForAdapterPosition
            // returns a holder for rows that start off screen.
            list.scrollToPosition(i);
            AppLauncher.idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            String title = String.valueOf(((TextView) row.itemView.findViewById(R.id.tvItemTitle)).getText());
            row.itemView.performClick();
            AppLauncher.idle();
            // Rows whose title starts with NFC start NfcCardReaderExampleActivity instead of
            // navigating, so no back press is made and the loop moves on.
            if (title.startsWith("NFC")) {
                assertEquals(NfcCardReaderExampleActivity.class.getName(),
                        shadowOf(baselines).getNextStartedActivity().getComponent().getClassName());
                continue;
            }
            assertTrue(title, pages.getCurrentDestination().getId() != start);
            // The page now shown is the nav host's primary navigation fragment, and its view must
            // exist.
            Fragment page = baselines.getSupportFragmentManager().findFragmentById(R.id.designBaselinest_container_nav_host)
                    .getChildFragmentManager().getPrimaryNavigationFragment();
            assertNotNull(title, page.getView());
            // Only the BottomSheet page is explored further: its button must show a
            // DateBottomSheetFragment.
            if (title.equals("BottomSheet")) {
                page.getView().findViewById(R.id.btnShowBottomSheet).performClick();
                shown(baselines, DateBottomSheetFragment.class);
            }
            // The back button must return to the list page before the next row is tried.
            baselines.findViewById(R.id.ib_back).performClick();
            AppLauncher.idle();
            assertEquals(start, pages.getCurrentDestination().getId());
        }
    }

    /** The card in the field: it answers the reader's commands with the bytes a test gives it. */
    @Implements(IsoDep.class)
    public static class ShadowCard extends ShadowIsoDep {
        /**
         * Static, so every ShadowCard instance shares them; the NFC test sets them before the tag
         * is discovered.
         */
        static byte[] historicalBytes;
        /**
         * Returned for every command, whatever was sent.
         */
        static byte[] answer;
        /**
         * The command last passed to transceive, kept so the test can read what the reader sent.
         */
        static byte[] command;

        @Implementation
        protected byte[] getHistoricalBytes() {
            return historicalBytes;
        }

        @Implementation
        @Override
        protected byte[] transceive(byte[] data) {
            // Records the command before answering, so only the most recent command is kept.
            command = data;
            return answer;
        }
    }

    @Test
    @Config(shadows = ShadowCard.class)
    public void nfcReaderExampleShowsTheCardsAnswerToTheDirectorySelect() throws Exception {
        // Set before the activity exists, so the reader's first reads see them.
        ShadowCard.historicalBytes = new byte[]{(byte) 0x80, 0x73};
        ShadowCard.answer = new byte[]{0x6F, 0x00, (byte) 0x90, 0x00};
        NfcCardReaderExampleActivity reader = Robolectric.setupActivity(NfcCardReaderExampleActivity.class);
        // A tag with the id bytes {1, 2, 3, 4} and ISO-DEP as its only technology. It has one
        // empty extras bundle, because createMockTag takes one bundle per technology.
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP},
                new android.os.Bundle[]{new android.os.Bundle()}, 0L);
        // Called directly, in place of a reader callback, and then idled so the result is shown.
        reader.onTagDiscovered(tag);
        AppLauncher.idle();
        // SELECT by name (00 A4 04 00) of the payment directory "2PAY.SYS.DDF01".
        assertEquals("2PAY.SYS.DDF01", new String(ShadowCard.command, 5, 14, java.nio.charset.StandardCharsets.US_ASCII));
        // Reads the TextView that sits inside the ScrollView, which is the content view's first
        // child.
        String text = String.valueOf(((TextView) ((android.widget.ScrollView) ((android.view.ViewGroup) reader
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText());
        // Each byte is shown as two upper-case hex digits separated by spaces: the historical
        // bytes after "ATR:" and the answer after "SELECT PPSE:", one per line.
        assertEquals("ATR: 80 73\nSELECT PPSE: 6F 00 90 00", text);
    }
}
