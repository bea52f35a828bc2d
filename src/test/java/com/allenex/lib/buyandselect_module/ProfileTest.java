/*
 * Walks a student's profile screens end to end. It completes the missing details reached from the
 * study tab's prompt, views and then edits My information, and checks both the form's own checks
 * and the server's SMS-code check. It also uploads a certificate photo whose picker result is fed
 * straight to the edit screen. Recursive helpers find shown fields and views in the current
 * activity's view tree by hint, text or id, and the test types into the fields directly. Each test
 * then checks the latest toast, whether the screen is finishing, and the student record the server
 * holds after reset.
 */
package com.allenex.lib.buyandselect_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.app.dongaogxpx.testing.Login;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.stubs.server.StandInServer;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** My information, editing the profile (dynamic form, pickers, SMS code), binding a phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ProfileTest {
    /**
     * Each test instance owns one driver, and close() releases it after the test.
     */
    private final AppDriver driver = new AppDriver();

    @After
    public void close() {
        driver.close();
    }

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
    }

    /** Types into the visible field whose hint or text is the given one. */
    private static void type(AppDriver app, String hint, String text) {
        // The search starts at the current activity's decor view, so fields in a dialog's separate
        // window are not reached.
        EditText e = field(app.current.getWindow().getDecorView(), hint);
        if (e == null) {
            // The failure message lists the texts on screen, which shows what was there instead of
            // the field.
            throw new AssertionError("no field \"" + hint + "\"; texts: " + app.texts());
        }
        e.setText(text);
    }

    private static EditText field(View v, String hint) {
        // The check matches a field by its current text as well as its hint, so a filled field can
        // be found by its value. The null test on the hint is needed because contentEquals throws
        // on null. Only shown fields count, so a field that is present but hidden is passed over.
        if (v instanceof EditText && v.isShown() && (hint.contentEquals(((EditText) v).getText())
                || ((EditText) v).getHint() != null && hint.contentEquals(((EditText) v).getHint()))) {
            return (EditText) v;
        }
        // The search is depth-first and returns the first match in child order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText r = field(((ViewGroup) v).getChildAt(i), hint);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** From the study tab's "complete your information" prompt to the edit screen. */
    private AppDriver editFromStudyTab(String idCard) throws Exception {
        // Stores the login for the given student before the home screen opens, so the study tab
        // shows that student's prompt.
        Login.stored(idCard);
        return editFromStudyTab();
    }

    private AppDriver editFromStudyTab() throws Exception {
        AppDriver app = driver;
        RouterUtils.goHome("home");
        app.follow();
        // The study tab shows the complete-your-information prompt, and its confirm button must
        // start the edit screen.
        app.run(1500).click("学习").run(1500);
        app.click("确定").run(300);
        assertTrue(app.follow());
        app.run(1000);
        assertEquals(EditInfoActivity.class, app.current.getClass());
        return app;
    }

    /** Enters the SMS code sent to 13800000002 and a company, picks the picker's first region and saves. */
    private static void saveWithCodeCompanyAndFirstRegion(AppDriver app) {
        // The test server hands back the code it issued for this number, so 获取验证码 must already
        // have been tapped for the code to exist.
        type(app, "请输入验证码", StandInServer.smsCode("13800000002"));
        type(app, "请输入工作单位", "北京财务公司");
        app.click("请选择所在地区").run(300);
        // The region picker is confirmed without scrolling, so it takes its first entry on every
        // level.
        app.click("确定").run(300);
        app.click("保存").run(1500);
    }

    private static Map<String, Object> student() {
        return StandInServer.student(StandInServer.STUDENT_NOT_SELECTED);
    }

    @Test
    public void theMissingInformationIsCompletedWithAnSmsCodeAndSaved() throws Exception {
        AppDriver app = editFromStudyTab(StandInServer.STUDENT_NOT_SELECTED);

        type(app, "请输入手机号", "13800000002");
        app.click("获取验证码").run(500);
        // The countdown shows only after the code request succeeds, so it proves a code was
        // issued.
        assertTrue(app.texts().toString(), app.texts().contains("重新发送(59s)"));
        saveWithCodeCompanyAndFirstRegion(app);

        assertEquals("信息保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000002", student().get("mobilephone"));
        Map<?, ?> profile = (Map<?, ?>) student().get("profile");
        assertEquals("北京财务公司", profile.get("company"));
        // With cities present, the saved area id is the deepest level picked. Compare 110000 in
        // the next test, where the province has no cities.
        assertEquals("110101", profile.get("areaId"));
        // A successful save closes the edit screen.
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void aRegionWithoutCitiesIsSavedAsItsProvince() throws Exception {
        Login.stored(StandInServer.STUDENT_NOT_SELECTED);
        // The first province's cities are emptied before the screen opens, so the picker loads the
        // altered list and can only save the province.
        StandInServer.set("$.provinces[0].cities", new ArrayList<>());
        AppDriver app = editFromStudyTab();

        type(app, "请输入手机号", "13800000002");
        app.click("获取验证码").run(500);
        saveWithCodeCompanyAndFirstRegion(app);

        assertEquals("信息保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("110000", ((Map<?, ?>) student().get("profile")).get("areaId"));
    }

    @Test
    public void myInformationIsEditedAndShownAgain() throws Exception {
        // The seeded certificate URL gives My information an image that can be tapped.
        StandInServer.set("$.students[userId='20001'].profile.certificateImg", "http://static.cdn.example/img/cert-20001.png");
        Login.stored(StandInServer.STUDENT_STUDYING);
        AppDriver app = driver;
        RouterUtils.goHome("home");
        app.follow();
        app.run(1500).click("我的").run(1500);
        app.click("我的信息 >").run(300);
        assertTrue(app.follow());
        app.run(1000);
        assertEquals(ApplyInfoActivity.class, app.current.getClass());
        List<String> shown = app.texts();
        // The ID card and phone number are shown masked, and gender, education and district appear
        // as text.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("110 **** 9850 **** 018", "138 **** 0001", "男", "本科", "东城区")));

        shownView(app.current.getWindow().getDecorView(), R.id.improve_image_one).performClick();
        app.run(500);
        // Tapping the image opens a dialog with the enlarged picture, which is dismissed before
        // editing goes on.
        assertTrue(app.dialog().findViewById(R.id.app_pv_CenterImageDialog).isShown());
        app.dialog().dismiss();

        app.click("编辑").run(300);
        assertTrue(app.follow());
        app.run(1000);
        // The company field is found by the value it already holds, which is the seeded company
        // name.
        type(app, "北京某某科技有限公司", "北京新单位");
        app.click("保存").run(1500);
        // Going back must return to My information, which shows the new company after reloading.
        assertTrue(app.back());
        app.run(1500);

        assertEquals("北京新单位", ((Map<?, ?>) StandInServer.student(StandInServer.STUDENT_STUDYING).get("profile")).get("company"));
        assertTrue(app.texts().toString(), app.texts().contains("北京新单位"));
    }

    @Test
    public void theFormRefusesAMissingEntryAndTheServerAWrongCode() throws Exception {
        AppDriver app = editFromStudyTab(StandInServer.STUDENT_NOT_SELECTED);
        type(app, "请输入手机号", "13800000002");
        app.click("获取验证码").run(500);
        // Picks whichever of two codes differs from the issued one, so the server is sure to
        // reject it.
        type(app, "请输入验证码", "000000".equals(StandInServer.smsCode("13800000002")) ? "111111" : "000000");
        app.click("保存").run(500);
        assertEquals("请输入工作单位", ShadowToast.getTextOfLatestToast());
        // The empty company is caught on the device: a toast appears and no edit request reaches
        // the server.
        assertNull(StandInServer.lastRequest("appUserBaseInfo/editInfo"));

        type(app, "请输入工作单位", "北京财务公司");
        app.click("请选择所在地区").run(300);
        app.click("确定").run(300);
        Thread.sleep(1000); // the save button takes one tap a second
        app.click("保存").run(1500);
        // The server rejects the wrong code, the seeded empty phone and company stay unchanged,
        // and the screen stays open for another try.
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertEquals("", student().get("mobilephone"));
        assertEquals("", ((Map<?, ?>) student().get("profile")).get("company"));
        assertFalse(app.current.isFinishing());
    }

    @Test
    public void aCertificatePhotoFromTheAlbumIsUploadedWithTheProfile() throws Exception {
        // Granting the permissions up front keeps a permission request from coming between the tap
        // and the photo choice.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Login.stored(StandInServer.STUDENT_STUDYING);
        AppDriver app = driver;
        RouterUtils.goMyInfo("0");
        assertTrue(app.follow());
        app.run(1000).click("编辑").run(300);
        assertTrue(app.follow());
        app.run(1000);
        Activity edit = app.current;

        shownView(edit.getWindow().getDecorView(), R.id.improve_photo).performClick();
        app.run(500);
        app.click("从相册选择").run(500);
        // The app must start the image picker. The test takes that intent and does not run the
        // picker itself.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());

        // the picker answers with the photo the student chose
        File photo = new File(edit.getCacheDir(), "cert.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small real JPEG is written so the path handed back points at an image that can be
            // decoded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem(photo.getPath()));
        // The result code and items extra that ImagePicker defines deliver the chosen photo to the
        // edit screen as its activity result.
        shadowOf(edit).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        app.run(500);
        app.click("保存").run(2000);

        Map<?, ?> sent = StandInServer.lastRequest("appUserBaseInfo/editInfo");
        // The request must carry exactly one file part, named cardFront, and the server must then
        // hold an http URL for the certificate.
        assertEquals(Arrays.asList("cardFront"), sent.get("files"));
        String img = (String) ((Map<?, ?>) StandInServer.student(StandInServer.STUDENT_STUDYING).get("profile")).get("certificateImg");
        assertTrue(img, img.startsWith("http"));
        assertEquals("信息保存成功", ShadowToast.getTextOfLatestToast());
    }

    private static View shownView(View v, int id) {
        // Mirrors field(): a depth-first search that returns the first shown view with the id.
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = shownView(((ViewGroup) v).getChildAt(i), id);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
