/*
 * Covers the manual-review upload 刘洋 reaches with faceFlag "3": upload() walks from the study
 * tab's play bar through the failure screen to UpPhotoActivity. pick() fills one slot by playing
 * every hop of the photo flow in turn: the source sheet, ImageGridActivity, and the system camera
 * or gallery it asks. It then hands the picker's result back to the upload screen by hand. Tests
 * check the request face/api/cardUpdate receives and the screens after it, the prompts for missing
 * photos, the commitment template's display and saving, and the feedback screen's use of the same
 * sheet. A TestScheduler replaces RxJava's computation scheduler in every test.
 */
package com.allenex.lib.facecheck_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import com.allenex.app.dongaogxpx.CEHomeActivity;
import com.allenex.app.dongaogxpx.CEImproveActivity;
import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.stubs.server.StandInServer;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * Manual review after the real-name check failed for good (faceFlag "3"): the four photos of UpPhotoActivity,
 * each picked through the photo-source sheet (NoWheelBottomDialogFragment) and the image picker, the commitment
 * template, and the upload the server files for review; the same sheet on the feedback screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UpPhotoTest {
    /**
     * Handed to every computation scheduler request in fresh(); it only advances when a test says
     * so.
     */
    private final TestScheduler clock = new TestScheduler();

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void fresh() {
        StandInServer.reset();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void after() {
        RxJavaPlugins.reset();
    }

    @Test
    public void fourPhotosGoToReview() throws Exception {
        AppDriver app = upload();
        // Only the first slot uses the camera, so both branches of pick() run in one test.
        pick(app, R.id.face_ul_idCard1_UploadActivity, true);
        pick(app, R.id.face_ul_idCard2_UploadActivity, false);
        pick(app, R.id.face_ul_person_UploadActivity, false);
        pick(app, R.id.face_ul_engagements_UploadActivity, false);

        app.click("提交审核").run(2000);

        Map<String, Object> sent = StandInServer.lastRequest("face/api/cardUpdate");
        // The four files arrive in slot order whatever source filled them; code 1 is the server's
        // acceptance and faceFlag "2" marks the student as in review.
        assertEquals(List.of("cardFront", "cardBack", "face", "commitment"), sent.get("files"));
        assertEquals(1, sent.get("code"));
        assertEquals("2", StandInServer.student(Students.LIU).get("faceFlag"));
        assertTrue(app.follow());
        assertEquals(UpPhotoSuccessActivity.class, app.current.getClass());
        assertTrue(app.texts().contains("资料已提交，请等待客服人工审核"));

        // Back on the success screen finishes it and reopens home on the study tab rather than
        // returning to the upload screen.
        app.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(app.current.isFinishing());
        assertTrue(app.follow());
        assertEquals(CEHomeActivity.class, app.current.getClass());
        assertEquals("study", app.current.getIntent().getStringExtra("flag"));
    }

    @Test
    public void submitAsksForTheFirstMissingPhoto() throws Exception {
        AppDriver app = upload();
        // Fills the two ID-card slots only, leaving the portrait and the commitment empty.
        pick(app, R.id.face_ul_idCard1_UploadActivity, false);
        pick(app, R.id.face_ul_idCard2_UploadActivity, false);

        app.click("提交审核").run(500);
        // Slots are checked in the order front, back, person, commitment, so here the first empty
        // one is the person slot and its prompt shows.
        assertEquals("请拍摄/上传您本人证件照", ShadowToast.getTextOfLatestToast());

        // the portrait side taken out again is the first one missing
        app.current.findViewById(R.id.face_ul_idCard1_UploadActivity).findViewById(R.id.face_iv_cancel_UploadView).performClick();
        // The second submit tap comes one second later on the test clock; without this, timers on
        // the computation scheduler would stay where the first tap left them.
        clock.advanceTimeBy(1, java.util.concurrent.TimeUnit.SECONDS);
        app.click("提交审核").run(500);
        // With the front removed it is now the first empty slot, so its prompt replaces the person
        // slot's.
        assertEquals("请拍摄/上传您的二代身份证人像面", ShadowToast.getTextOfLatestToast());
        // Neither tap sent anything, because the missing photo stops the submission before any
        // request.
        assertNull(StandInServer.lastRequest("face/api/cardUpdate"));
    }

    @Test
    public void theCommitmentTemplateIsShownAndSaved() throws Exception {
        AppDriver app = upload();

        app.click("查看承诺函模板").run(1500);
        assertTrue(app.texts().toString(), app.texts().contains("承诺函模板"));
        // The template is requested per partner, and 刘洋's partner is 301.
        assertNotNull(StandInServer.lastRequest("static.cdn.example/commitment/301.jpg"));

        app.click("保存到相册");
        // Polls at most 100 rounds of 200 ms, stopping at the first toast; any other toast text
        // then fails the equality below.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            app.run(200); // the template is fetched and written on a background thread
        }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The loading text must be gone once the save has finished.
        assertFalse(app.texts().toString(), app.texts().contains("加载中…"));
    }

    @Test
    public void closingTheTemplateWhileItIsBeingSavedIsNoError() throws Exception {
        TestScheduler saver = new TestScheduler();
        // Work on the new-thread scheduler now waits for triggerActions, so the dialog can be
        // closed while the save is still pending.
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> saver);
        List<Throwable> unhandled = new ArrayList<>();
        // Errors RxJava cannot deliver go to this list instead of the default handler, which would
        // rethrow them; the list must stay empty.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        AppDriver app = upload();
        app.click("查看承诺函模板").run(1500);

        app.click("保存到相册");
        app.dialog().findViewById(R.id.face_iv_close_LookFragment).performClick();
        app.run(500);
        // Runs the pending save only after the dialog is gone, so it completes against a closed
        // dialog.
        saver.triggerActions();
        app.run(500);

        assertTrue(unhandled.toString(), unhandled.isEmpty());
        // Glide outlives the test: forget the template, which another test expects to be fetched
        Glide glide = Glide.get(app.current);
        glide.clearMemory();
        // Glide's disk cache has to be cleared off the main thread; join waits so the next test
        // starts with the cache empty.
        Thread clearDisk = new Thread(glide::clearDiskCache);
        clearDisk.start();
        clearDisk.join();
    }

    @Test
    public void theFeedbackScreenTakesItsScreenshotsThroughTheSameSheet() throws Exception {
        Students.liu("1");
        AppDriver app = Students.login();
        app.current.findViewById(com.allenex.app.dongaogxpx.R.id.app_ll_mine_HomeActivity).performClick();
        app.run(1000);
        // The mine tab's second cell opens the feedback screen, CEImproveActivity.
        app.current.findViewById(com.allenex.app.dongaogxpx.R.id.mine_backdrop_cell_2).performClick();
        assertTrue(app.follow());
        assertEquals(CEImproveActivity.class, app.current.getClass());

        // Here the photo button opens the sheet itself, so the View overload of pick is used
        // instead of a slot id.
        pick(app, app.current.findViewById(com.allenex.app.dongaogxpx.R.id.improve_photo), false);

        // After one picked photo only the first thumbnail is visible and the second stays hidden.
        assertEquals(View.VISIBLE, app.current.findViewById(com.allenex.app.dongaogxpx.R.id.improve_image_r_one).getVisibility());
        assertEquals(View.GONE, app.current.findViewById(com.allenex.app.dongaogxpx.R.id.improve_image_r_two).getVisibility());
    }

    /** 刘洋, whose real-name check failed for good, from the study tab's play bar to the upload screen. */
    private AppDriver upload() throws Exception {
        // faceFlag "3" makes the play bar lead to AuthFailActivity, whose upload button opens
        // UpPhotoActivity.
        Students.liu("3");
        AppDriver app = Students.studyTab(Students.login());
        app.current.findViewById(com.allenex.app.dongaogxpx.R.id.ce_app_ll_play_studyFragment).performClick();
        app.run(200);
        assertTrue(app.follow());
        assertEquals(AuthFailActivity.class, app.current.getClass());
        app.click("上传资料").run(200);
        assertTrue(app.follow());
        assertEquals(UpPhotoActivity.class, app.current.getClass());
        return app;
    }

    /**
     * Taps a slot, picks the photo source on the sheet, and lets the system answer the picker: the camera app
     * writes its photo where the picker asked, or the gallery hands back a photo file. The picker's result goes
     * back to the upload screen.
     */
    private void pick(AppDriver app, int slot, boolean camera) throws Exception {
        // Each slot holds its own face_rl_UploadView, which opens the sheet; searching inside the
        // slot picks the right one of the four.
        pick(app, app.current.findViewById(slot).findViewById(R.id.face_rl_UploadView), camera);
    }

    private void pick(AppDriver app, View opensSheet, boolean camera) throws Exception {
        // Kept before the sheet opens, because follow() moves app.current to the picker.
        Activity upPhoto = app.current;
        opensSheet.performClick();
        app.run(200);
        app.click(camera ? "拍照" : "从相册选择").run(200);
        // The upload screen's request to the picker is kept so the picker's result can be replayed
        // against it at the end.
        Intent toPicker = shadowOf(upPhoto).getNextStartedActivityForResult().intent;
        assertTrue(app.follow());
        Activity picker = app.current;
        assertEquals(ImageGridActivity.class, picker.getClass());

        // The picker starts the system camera or gallery for a result, which Robolectric does not
        // run, so the test writes the answer itself.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        Intent answer = new Intent();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, system.getAction());
            // The camera writes to the URI the picker passed in EXTRA_OUTPUT and answers with an
            // empty intent.
            Uri out = system.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream os = picker.getContentResolver().openOutputStream(out)) {
                photo().compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
            // nanoTime keeps each gallery file name distinct, so several picks in one test never
            // reuse a file.
            File f = new File(picker.getCacheDir(), "gallery-" + System.nanoTime() + ".jpg");
            try (OutputStream os = new FileOutputStream(f)) {
                photo().compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            // The gallery's answer carries the chosen file as its data URI.
            answer.setData(Uri.fromFile(f));
        }
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, answer);
        // Up to 40 rounds of 50 ms; the loop ends as soon as the picker is finishing, and the
        // assert below fails if it never does.
        for (int i = 0; i < 40 && !picker.isFinishing(); i++) {
            app.run(50);
            app.click("确定"); // enabled once the picker has its copy of the photo
        }
        ShadowActivity done = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // Robolectric does not route the finished picker's result, so its code and intent are
        // replayed to the upload screen's request by hand.
        shadowOf(upPhoto).receiveResult(toPicker, done.getResultCode(), done.getResultIntent());
        // app.current still points at the finished picker; resetting it sends later clicks to the
        // upload screen.
        app.current = upPhoto;
        app.run(200);
    }

    private static Bitmap photo() {
        // Each call builds a new 320×240 bitmap filled with one colour, which the caller
        // compresses once as JPEG.
        Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF8899AA);
        return b;
    }
}
