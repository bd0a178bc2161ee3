/*
 * Tests the launch screen's routing. Without stored flags, WeclActivity shows a terms dialog.
 * Agreeing writes isauth into IS_AUTH, starts LoginActivity and finishes, while declining only
 * finishes. The dialog text carries two clickable links. With both the login and terms flags
 * stored, no dialog appears, and a click on the splash image opens MainActivity.
 */
package com.talbenix.knowi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.talbenix.knowi.utils.constant.PreferenceConstant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** W1: the launch screen's terms dialog and routing. */
@RunWith(RobolectricTestRunner.class)
public class WeclActivityTest {

    @Test
    public void agreeStoresFlagAndOpensLogin() {
        WeclActivity activity = Robolectric.setupActivity(WeclActivity.class);
        // ShadowDialog keeps the last dialog shown, here the one WeclActivity opened during setup.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // performClick runs the listener at once, so the flag and the started intent can be
        // checked right after.
        dialog.findViewById(R.id.btn_update_id_ok).performClick();
        assertTrue(activity.getSharedPreferences(PreferenceConstant.IS_AUTH, Context.MODE_PRIVATE)
                .getBoolean("isauth", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineCloses() {
        WeclActivity activity = Robolectric.setupActivity(WeclActivity.class);
        // The cancel button must finish without queueing any activity start, which the null next
        // intent below shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_id_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loggedInAndAgreedSkipsDialogAndSplashOpensMain() {
        Context c = TestServer.context();
        // Both flags are stored before the activity is built, because the dialog check comes
        // straight after setup.
        c.getSharedPreferences(PreferenceConstant.IS_LOGIN, Context.MODE_PRIVATE).edit().putBoolean("islogin", true).commit();
        c.getSharedPreferences(PreferenceConstant.IS_AUTH, Context.MODE_PRIVATE).edit().putBoolean("isauth", true).commit();
        WeclActivity activity = Robolectric.setupActivity(WeclActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.wec_img).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linksOpenAgreementAndPrivacyPages() {
        WeclActivity activity = Robolectric.setupActivity(WeclActivity.class);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_content);
        android.text.Spanned text = (android.text.Spanned) content.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals(2, links.length);
        // onClick is called directly on each span, so no touch handling or movement method is
        // needed.
        links[0].onClick(content);
        Intent first = shadowOf(activity).getNextStartedActivity();
        links[1].onClick(content);
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), first.getComponent().getClassName());
        // The second link is checked only by having extras that differ from the first, compared in
        // their string form.
        assertNotEquals(first.getExtras().toString(), second.getExtras().toString());
    }
}
