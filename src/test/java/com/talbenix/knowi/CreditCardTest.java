/*
 * Drives the info card list and the card editor through Robolectric against TestServer, checking
 * views, toasts and what the server stores afterwards. Each test that calls list() logs in a new
 * mobile number and keeps its token, so that user starts with no cards, and cards() reads the
 * stored cards back with the same token. The editor is always built from the intent the list
 * activity last started, so the tap that launches it has to come first. Toasts and list rows are
 * awaited with TestServer.waitFor, because they only appear once a server reply has been handled.
 */
package com.talbenix.knowi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.talbenix.knowi.ui.activity.CreditCardActivity;
import com.talbenix.knowi.ui.activity.InsertCardActivity;
import com.talbenix.knowi.utils.constant.IntentConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.talbenix.knowi.TestServer.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** C1, C2: the info card list and the card editor, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CreditCardTest {
    /**
     * Counter appended to the 1362 prefix and zero-padded to seven digits, so each list() call
     * logs in a fresh 11-digit number: the first call gives 13620000000, the second 13620000001.
     * Being static, it keeps counting across tests in the same run.
     */
    private static int next;
    private String token;

    /**
     * Starts the server and logs in before the activity is set up, so the token is ready for
     * cards() and the list's first load runs for this new user.
     */
    private ActivityController<CreditCardActivity> list() {
        TestServer.start();
        token = TestServer.login(String.format("1362%07d", next++));
        return Robolectric.buildActivity(CreditCardActivity.class).setup();
    }

    /**
     * Reads the cards as the server holds them, independent of the UI, by posting an empty body
     * with this test's token and returning the records array.
     */
    private JsonArray cards() {
        return TestServer.post("live/info_cards", token, "").getAsJsonArray("records");
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started editor intent can be
     * built only once this way.
     */
    private static InsertCardActivity editor(Activity from) {
        return Robolectric.buildActivity(InsertCardActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Blocks until the most recent toast has exactly this text.
     */
    private static void toast(String text) {
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits for the adapter to be set, then inflates row 0 straight from the adapter rather than
     * from a laid-out child, so no layout pass is needed; the list must hold at least one card.
     */
    private static View firstRow(Activity list) {
        ListView cards = list.findViewById(R.id.card_list);
        TestServer.waitFor(() -> cards.getAdapter() != null);
        return cards.getAdapter().getView(0, null, cards);
    }

    @Test
    public void newCardIsListedAndPickedBackToTheCaller() throws Exception {
        ActivityController<CreditCardActivity> list = list();
        // A brand-new user has no cards, and the list says so with a toast.
        toast("暂无信息卡");
        // On the list screen, function_tv opens the editor in add mode.
        tap(list.get().findViewById(R.id.function_tv));
        InsertCardActivity add = editor(list.get());
        assertEquals("新建信息卡", text(add, R.id.title_tv_base));
        // The delete button is hidden while a new card is being added.
        assertEquals(View.GONE, add.findViewById(R.id.del_card).getVisibility());
        ((TextView) add.findViewById(R.id.et_card_title)).setText("店铺卡");
        // Text typed into the title field is mirrored straight into the preview card.
        assertEquals("店铺卡", text(add, R.id.card_title_tv));
        // Saving with a title but no content is refused with a toast, and the editor stays open.
        tap(add.findViewById(R.id.function_tv));
        assertEquals("输入信息不完整！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((TextView) add.findViewById(R.id.et_card_c1)).setText(" 微信号abc ");
        // The preview keeps the content exactly as typed, spaces included, while the stored
        // content checked below is trimmed.
        assertEquals(" 微信号abc ", text(add, R.id.c1_tv));
        tap(add.findViewById(R.id.function_tv));
        toast("新建信息卡成功");
        assertTrue(add.isFinishing());
        assertEquals("微信号abc", cards().get(0).getAsJsonObject().get("content").getAsString());
        // Cycles the list through stop, restart and resume so it loads again and shows the new
        // card.
        list.pause().stop().restart().start().resume();
        View row = firstRow(list.get());
        assertEquals("店铺卡", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        ((ListView) list.get().findViewById(R.id.card_list)).performItemClick(row, 0, 0);
        // Tapping a row picks that card: the list sets result code 2 with the card's server id and
        // title, then finishes.
        Intent picked = shadowOf(list.get()).getResultIntent();
        assertEquals(2, shadowOf(list.get()).getResultCode());
        assertEquals(cards().get(0).getAsJsonObject().get("id").getAsInt(), picked.getIntExtra("CardID", -1));
        assertEquals("店铺卡", picked.getStringExtra("CardName"));
        assertTrue(list.get().isFinishing());
    }

    @Test
    public void editButtonChangesOrDeletesTheCardAndNoCardIsPickable() throws Exception {
        ActivityController<CreditCardActivity> list = list();
        // Creates the card directly on the server, bypassing the editor, then reloads the list to
        // show it.
        TestServer.post("live/info_card", token, "title=店铺卡&content=微信号abc");
        list.pause().stop().restart().start().resume();
        tap(firstRow(list.get()).findViewById(R.id.set_tv));
        // Peeking leaves the intent queued, so editor() can still consume it below, and the same
        // intent is reused later to open a second editor for deleting.
        Intent edit = shadowOf(list.get()).peekNextStartedActivity();
        assertEquals(IntentConstants.SET_CARD, edit.getStringExtra(IntentConstants.CARD_FLAG));
        InsertCardActivity change = editor(list.get());
        assertEquals("编辑信息卡", text(change, R.id.title_tv_base));
        // In edit mode the fields are prefilled from the card.
        assertEquals("店铺卡", text(change, R.id.et_card_title));
        assertEquals("微信号abc", text(change, R.id.c1_tv));
        ((TextView) change.findViewById(R.id.et_card_title)).setText("客服卡");
        tap(change.findViewById(R.id.function_tv));
        toast("修改信息卡成功");
        assertEquals("客服卡", cards().get(0).getAsJsonObject().get("title").getAsString());
        // A second editor built from the same edit intent is used only for its delete button.
        InsertCardActivity delete = Robolectric.buildActivity(InsertCardActivity.class, edit).setup().get();
        tap(delete.findViewById(R.id.del_card));
        toast("删除信息卡成功");
        assertTrue(delete.isFinishing());
        assertEquals(0, cards().size());
        // After the delete, a reload shows the empty-list toast and no rows.
        list.pause().stop().restart().start().resume();
        toast("暂无信息卡");
        assertEquals(0, ((ListView) list.get().findViewById(R.id.card_list)).getCount());
        // no_card picks "no card": result code 2 with id 0 and an empty name.
        tap(list.get().findViewById(R.id.no_card));
        assertEquals(2, shadowOf(list.get()).getResultCode());
        assertEquals(0, shadowOf(list.get()).getResultIntent().getIntExtra("CardID", -1));
        assertEquals("", shadowOf(list.get()).getResultIntent().getStringExtra("CardName"));
    }

    @Test
    public void lengthCapsCutInputWithAToast() {
        // Built directly with the add flag, with no login or server call.
        Intent add = new Intent(TestServer.context(), InsertCardActivity.class).putExtra(IntentConstants.CARD_FLAG, IntentConstants.ADD_CARD);
        InsertCardActivity a = Robolectric.buildActivity(InsertCardActivity.class, add).setup().get();
        ((TextView) a.findViewById(R.id.et_card_title)).setText("一二三四五六七八九十十一");
        // The title cap is 10 characters: the 12-character input is cut to its first 10 and a
        // toast names the limit.
        assertEquals("一二三四五六七八九十", text(a, R.id.et_card_title));
        assertEquals("标题最多只能输入10个", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.et_card_c1)).setText("1234567890123456789");
        // The content cap is 18: the 19-digit input keeps its first 18 digits, which the preview
        // then shows.
        assertEquals("123456789012345678", text(a, R.id.c1_tv));
        assertEquals("内容最多只能输入18个", ShadowToast.getTextOfLatestToast());
    }
}
