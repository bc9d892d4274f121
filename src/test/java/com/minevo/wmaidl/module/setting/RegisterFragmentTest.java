/*
 * Drives the registration page (PAGE extra 2) with device number P07, tenant T001 and a fixed SN
 * stored beforehand, against a POS server started for each test. The tests check that the form
 * opens from the stored values and splits the SN across five boxes. They also cover upper-casing
 * and focus moves as the SN is typed or pasted, and a query that fills the form from the server's
 * device record and names each missing field. Further tests cover register checking its fields in
 * order and then showing the licence server's refusal, the trial confirmation, and hiding the
 * keyboard. tap resets the click guard before each click, and expectToast clears old toasts so a
 * match can only come from the click it made.
 */
package com.minevo.wmaidl.module.setting;

import static com.minevo.wmaidl.module.setting.SettingActivityTest.await;
import static com.minevo.wmaidl.module.setting.SettingActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.JsonObject;
import com.minevo.wmaidl.R;
import com.minevo.wmaidl.databinding.FragmentRegisterBinding;
import com.minevo.wmaidl.module.setting.fragment.RegisterFragment;
import com.minevo.wmpos.posconfig.PosConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.error.ServerError;
import app.common.PrefsStore;
import app.rx.ServerSetup;
import io.reactivex.android.plugins.RxAndroidPlugins;
import stubs.posserver.PosServer;
import util.TenantUtils;
import util.ClickUtils;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {
    /**
     * Upper-case letters and digits in the 8-4-4-4-12 pattern of the five boxes, with letters
     * present so that upper-casing is visible.
     */
    private static final String SN = "ABCDEF12-3456-7890-ABCD-1234567890AB";
    private final Application app = RuntimeEnvironment.getApplication();
    private PosServer server;
    private SettingActivity activity;
    private RegisterFragment fragment;
    private FragmentRegisterBinding b;

    @Before
    public void setUp() throws Exception {
        // the settings store of this run, not one cached by an earlier test in this JVM
        PrefsStore.instances.clear();
        // Initialized after the cache is cleared, so the config manager reads and writes the store
        // of this run.
        PosConfigManager.init(app);
        server = ServerSetup.start();
        RxAndroidPlugins.reset();
        // a device answers android_id from Settings.System too (moved to Secure); Robolectric does not
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ServerSetup.ANDROID_ID);
        // Stored before the activity is built, so the fragment fills the form from them on open.
        PosConfigManager.getInstance().set("posCode", "P07");
        PosConfigManager.getInstance().set("COMPANYCODE", "T001");
        PosConfigManager.getInstance().set("snCode", SN);
        Intent intent = new Intent(app, SettingActivity.class).putExtra("PAGE", 2);
        activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        idle();
        // The primary navigation fragment of the nav host is the registration page shown.
        fragment = (RegisterFragment) activity.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        b = fragment.getBinding();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensWithTheStoredRegistrationAndTheSnSplitIntoItsBoxes() {
        assertEquals("P07", b.edtDeviceNo.getText().toString());
        // The tenant box shows the stored code as TenantUtils.transform renders it.
        assertEquals(TenantUtils.transform("T001"), b.edtTenant.getText().toString());
        // Joining the five boxes with dashes rebuilds the stored SN only if it was split at each
        // dash.
        assertEquals(SN, String.join("-", b.edtSnPart1.getText(), b.edtSnPart2.getText(),
                b.edtSnPart3.getText(), b.edtSnPart4.getText(), b.edtSnPart5.getText()));
    }

    @Test
    public void typingAnSnMovesAcrossTheBoxesUpperCased() {
        // Box 1 is emptied first, so the 8 lower-case characters are new input. They must come
        // back upper-cased, and a full box moves focus on to the next one.
        b.edtSnPart1.setText("");
        b.edtSnPart1.requestFocus();
        b.edtSnPart1.setText("abcdef12");
        assertEquals("ABCDEF12", b.edtSnPart1.getText().toString());
        assertTrue(b.edtSnPart2.hasFocus());
        b.edtSnPart2.setText("3456");
        assertTrue(b.edtSnPart3.hasFocus());

        clearForm(); // the whole SN pasted into the first box, without its dashes
        // All 32 characters go into box 1, and the fragment must spread them over the five boxes,
        // upper-cased.
        b.edtSnPart1.setText(SN.replace("-", "").toLowerCase());
        assertEquals(SN, String.join("-", b.edtSnPart1.getText(), b.edtSnPart2.getText(),
                b.edtSnPart3.getText(), b.edtSnPart4.getText(), b.edtSnPart5.getText()));
    }

    @Test
    public void queryFillsTheFormFromTheServerAndNamesEachMissingPart() {
        // The device record is changed in place, so the server's next answer carries the new
        // values.
        JsonObject device = server.devices.values().iterator().next();
        // replace changes every ABCD, giving 0000EF12-3456-7890-0000-1234567890AB, so the fourth
        // box must read 0000.
        device.addProperty("snCode", SN.replace("ABCD", "0000"));
        device.addProperty("posId", "2002");
        clearForm();
        tap(b.tvQueryRegister);
        await(() -> "2002".equals(b.edtDeviceNo.getText().toString()));
        assertEquals("0000", b.edtSnPart4.getText().toString());
        assertEquals("T001", b.edtTenant.getText().toString());

        // Each row is field, value and the name of the string the toast must show. The gaps add up
        // on the same record, so each row's toast must win over those before it. The second query,
        // for example, has an empty code and snCode SN001 and still expects sn_content_error.
        String[][] gaps = {{"code", "", "query_tenant_info_failed"}, {"snCode", "SN001", "sn_content_error"},
                {"snCode", "", "query_sn_failed"}, {"posId", "", "query_device_info_failed"}};
        for (String[] gap : gaps) {
            device.addProperty(gap[0], gap[1]);
            // Looks up the string resource by its name in the row.
            expectToast(b.tvQueryRegister, app.getResources().getIdentifier(gap[2], "string", app.getPackageName()));
        }
    }

    @Test
    public void registerNamesTheEmptyFieldThenShowsTheLicenceServersRefusal() {
        clearForm();
        expectToast(b.tvRegister, R.string.please_input_device_no);
        b.edtDeviceNo.setText("P07");
        expectToast(b.tvRegister, R.string.please_input_sn);
        String[] parts = SN.split("-");
        b.edtSnPart1.setText(parts[0]);
        b.edtSnPart2.setText(parts[1]);
        b.edtSnPart3.setText(parts[2]);
        b.edtSnPart4.setText(parts[3]);
        b.edtSnPart5.setText(parts[4]);
        expectToast(b.tvRegister, R.string.please_input_tenant);
        b.edtTenant.setText("T001");

        // The expected refusal is the register-failed format filled with the refusal code and the
        // message ServerError maps to it.
        String refused = String.format(app.getString(R.string.register_failed_with_code_and_message),
                "" + PosServer.LICENCE_REFUSED, app.getString(ServerError.messageResIdOf(PosServer.LICENCE_REFUSED)));
        tap(b.tvRegister);
        await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));

        // an unknown device answers 66001: registered again by Android ID, refused the same way
        server.devices.clear();
        // Cleared so that the identical toast from the first attempt cannot end the wait.
        ShadowToast.reset();
        tap(b.tvRegister);
        await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void trialAsksToConfirmAndShowsTheRefusal() {
        tap(b.tvProbation);
        assertTrue(fragment.getPopupWindow().isShowing());
        assertEquals(app.getString(R.string.free_trial_dialog_content), fragment.getPopupWindow().content.getText().toString());
        fragment.getPopupWindow().confirmButton.performClick();
        assertFalse(fragment.getPopupWindow().isShowing());
        await(() -> app.getString(R.string.trial_expired).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hideKeyboardHidesIt() {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the soft keyboard through Robolectric's input manager, so that hiding it can be
        // observed.
        imm.showSoftInput(b.edtDeviceNo, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        tap(b.tvHiddenKeyboard);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    private void clearForm() {
        b.edtDeviceNo.setText("");
        b.edtSnPart1.setText("");
        b.edtSnPart2.setText("");
        b.edtSnPart3.setText("");
        b.edtSnPart4.setText("");
        b.edtSnPart5.setText("");
        b.edtTenant.setText("");
    }

    private void expectToast(View button, int message) {
        // Cleared so that only a toast raised by this click can match.
        ShadowToast.reset();
        tap(button);
        String text = app.getString(message);
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void tap(View v) {
        // Zeroed before every click, so ClickUtils' click-time check does not drop clicks that
        // tests make in quick succession.
        ClickUtils.lastClickTime = 0;
        v.performClick();
        idle();
    }
}
