/*
 * Opens MainActivity under Robolectric and checks the update check its resume starts, with the
 * status chosen through the static UpdateService.setStatusForTesting. resumeMain waits for the
 * update request on the connector's thread and then runs the main looper so its listeners act;
 * tests then check whether an update flow was launched and how results for request code 105 are
 * handled.
 */
package com.melravan.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import appupdate.UpdateInfo;
import appupdate.UpdateService;

import com.melravan.customer.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The in-app update check that MainActivity.onResume starts. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @After
    public void resetStatus() {
        // The status is static, so it is reset after each test to no update available.
        UpdateService.setStatusForTesting(UpdateInfo.UPDATE_NOT_AVAILABLE);
    }

    /** Opens MainActivity (which resumes), lets the update request finish on the connector's thread, then runs its listeners. */
    private static MainActivity resumeMain() throws InterruptedException {
        MainActivity activity = Screens.startMain(null);
        CountDownLatch requestDone = new CountDownLatch(1);
        // The handler runs its tasks in order, so this countdown runs only after the pending
        // update request on that thread.
        activity.getAppUpdateManager().service.connector.handler().post(requestDone::countDown);
        assertTrue(requestDone.await(5, TimeUnit.SECONDS));
        // Then the listeners posted back to the main looper run.
        Screens.idle(100);
        return activity;
    }

    @Test
    public void resumeWithoutUpdateStartsNoFlow() throws Exception {
        MainActivity activity = resumeMain();
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resumeWithUpdateInProgressResumesFlowForResult105() throws Exception {
        UpdateService.setStatusForTesting(UpdateInfo.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS);
        ShadowActivity.IntentSenderRequest request = shadowOf(resumeMain()).getLastIntentSenderRequest();
        assertEquals(105, request.requestCode);
    }

    @Test
    public void updateFlowResultCanceledFinishesAndFailedWarns() throws Exception {
        MainActivity activity = resumeMain();
        // A result code of 1 shows a download failure toast and keeps the activity;
        // RESULT_CANCELED asks the user to update and finishes it.
        shadowOf(activity).callOnActivityResult(105, 1, null);
        assertEquals("App download failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        shadowOf(activity).callOnActivityResult(105, Activity.RESULT_CANCELED, null);
        assertEquals("Kindly update this app", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
