/*
 * Robolectric tests drive the feedback, suggestion and questionnaire pages against the in-process
 * backend server, reading back what it stored through its test API and Backend.call. setUp logs a
 * returning customer in and makes SHOP one of its favourites both on the server and in Customer.
 * The helpers lay RecyclerViews out to reach their rows, open a page with the intent another page
 * started, and wait with Backend.await while server replies arrive. The last tests cover the test
 * main page, the data-print page and TestActivity.
 */
package com.example.epcr;

import static com.example.epcr.Backend.enc;
import static com.example.epcr.StartLoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.epcr.ui.ui_page.PageFeedback;
import com.example.epcr.ui.ui_page.PagePay;
import com.example.epcr.ui.ui_page.PageQuestionnaire;
import com.example.epcr.ui.ui_page.PageSelf;
import com.example.epcr.ui.ui_page.PageShop;
import com.example.epcr.ui.ui_page.PageShopYiJianWenJuan;
import com.example.epcr.ui.ui_page.PageSuggest;
import com.example.epcr.ui.ui_page.PageSuggestItems;
import com.example.epcr.ui.ui_page.PageTotalYiJianAndWenJuan;
import com.example.epcr.ui.ui_page.TestActivity;
import com.example.epcr.ui.ui_page.test.PageDataPrint;
import com.example.epcr.ui.ui_page.test.PageTestMain;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import unnamed.AccountLoginHandler;
import unnamed.ColorPicker;
import unnamed.Customer;
import unnamed.FoodDataRepository;
import unnamed.Goods;
import unnamed.Shop;
import unnamed.Suggestion;
import unnamed.SuggestSubmitTask;

/**
 * Area F: feedback (text, a picture and its deletion), a shop's questionnaires and own suggestions,
 * the suggestion editor and thread, answering a questionnaire, all shops' suggestions and
 * questionnaires, and the test pages, against the backend stand-in. The customer has SHOP
 * (questionnaire Q, 3 questions: single, multi, open) among its favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPagesTest {
    static final String PHONE = "13800000012";
    /**
     * SHOP and Q are the ids the assertions expect for the favourite shop and its questionnaire of
     * three questions.
     */
    static final String SHOP = "5e0000000000000000000001";
    static final String Q = "5e0000000000000000000a01";

    BackendServer server;
    /**
     * Session and customer id of the logged-in customer, used both in server test calls and on
     * Customer.
     */
    String session;
    String customerId;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        server.reset();
        StartLoginTest.fresh();
        // returningUser yields the server's customer JSON; its CustomerID and the server's session
        // make Customer a logged-in user.
        customerId = StartLoginTest.returningUser(server, PHONE).getString("CustomerID");
        session = server.session(PHONE);
        Customer c = Customer.getInstance();
        c.setSessionId(session);
        c.setCustomerId(customerId);
        // Collecting SHOP on the server and setting the same one-element favourites list locally
        // keep the two sides in agreement before any page opens.
        call("/Customer/CollectShop?SessionID=" + session + "&ShopID=" + SHOP);
        c.setFavouriteShops(new JSONArray().put(SHOP));
    }

    // ---- helpers

    static JSONObject call(String pathAndQuery) throws Exception {
        // A server call whose Result is not OK fails the test, with the path and the whole reply
        // in the message.
        JSONObject reply = Backend.call(pathAndQuery);
        assertEquals(pathAndQuery + ": " + reply, "OK", reply.getString("Result"));
        return reply;
    }

    JSONObject serverCustomer() throws Exception {
        return new JSONObject(server.customerJson(PHONE));
    }

    /** Lays the list out and returns its row views in adapter order. */
    static View row(RecyclerView list, int position) {
        // Exact specs of 480 by 4000 pixels lay out enough rows for the positions used; a row left
        // unlaid gives a null holder and a NullPointerException. Each call measures again, so rows
        // added since the last call are bound too.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        // The text of the TextView with this id under root; any other view type gives a
        // ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page PageSelf's row opens, started with the intent it sent. */
    static <T extends Activity> T openFromSelf(int rowId, Class<T> page) {
        // The target page is built with the very intent PageSelf started, after checking its
        // class, so its extras reach it as they would on a device.
        PageSelf self = Robolectric.buildActivity(PageSelf.class).setup().get();
        click(self, rowId);
        Intent next = shadowOf(self).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    /** The shop's page as a favourite's card opens it (Args EnType 1, ShopID), its first load done. */
    static PageShopYiJianWenJuan openShopPage() {
        Bundle args = new Bundle();
        args.putInt("EnType", 1);
        args.putString("ShopID", SHOP);
        Intent intent = new Intent().putExtra("Args", args);
        PageShopYiJianWenJuan page = Robolectric.buildActivity(PageShopYiJianWenJuan.class, intent).setup().get();
        // The first load is asynchronous; a non-empty questionnaire list means the shop's data has
        // arrived.
        Backend.await(() -> !page.questionnaires.isEmpty());
        return page;
    }

    /** A suggestion to SHOP sent through the app's task, as the editor sends it. */
    static Suggestion sendSuggestion(Activity activity, String text) {
        Suggestion s = new Suggestion();
        s.setShopId(SHOP);
        s.setContent(text);
        // A one-element array lets the callback lambda store the result code; await idles until
        // the task reports 1.
        int[] code = {0};
        Customer.getInstance().accept(new SuggestSubmitTask(s, activity), (r, msg) -> code[0] = r);
        Backend.await(() -> code[0] == 1);
        return s;
    }

    static <T extends Activity> T follow(Activity from, Class<T> page, boolean forResult) {
        // Robolectric keeps for-result starts apart from plain starts, so the caller says which of
        // the two lists to read.
        Intent next = forResult ? shadowOf(from).getNextStartedActivityForResult().intent
                : shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    // ---- feedback

    @Test
    public void feedbackThreadShowsBothSidesAndSendsText() throws Exception {
        // One message from the customer and one reply sent through the test endpoint make a
        // two-item thread before the page opens.
        call("/Customer/SendFeedback?SessionID=" + session + "&Item=" + enc("你好"));
        call("/Test/ReplyFeedback?CustomerID=" + customerId + "&Item=" + enc("收到"));
        PageFeedback page = openFromSelf(R.id.ctrl_sui_feedback, PageFeedback.class);
        Backend.await(() -> page.feedbackItems.size() == 2);
        View mine = row(page.feedbackList, 0);
        assertEquals("你好", text(mine, R.id.CardLayoutFeedbackItemImage_TextView_Text));
        // The customer's own text row keeps its delete icon hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.CardLayoutFeedbackItemImage_ImageView_Delete).getVisibility());
        assertEquals("收到", text(row(page.feedbackList, 1), R.id.CardLayoutFeedbackItemImage_TextView_Text));

        // Sending adds a third row, clears the input and stores the text on the server with the C:
        // prefix.
        page.inputText.setText("谢谢");
        click(page, R.id.PageFeedback__Button_Send);
        Backend.await(() -> page.feedbackItems.size() == 3);
        assertEquals("谢谢", text(row(page.feedbackList, 2), R.id.CardLayoutFeedbackItemImage_TextView_Text));
        assertEquals("", page.inputText.getText().toString());
        JSONArray stored = serverCustomer().getJSONArray("Feedback");
        assertEquals("C: 谢谢", stored.getJSONObject(2).getString("Item"));

        // Text with a space must arrive whole, as the fourth row shows.
        page.inputText.setText("多谢 老板");
        click(page, R.id.PageFeedback__Button_Send);
        Backend.await(() -> page.feedbackItems.size() == 4);
        assertEquals("多谢 老板", text(row(page.feedbackList, 3), R.id.CardLayoutFeedbackItemImage_TextView_Text));
    }

    @Test
    public void emptyFeedbackIsSentAndItsRowStaysBlank() throws Exception {
        PageFeedback page = openFromSelf(R.id.ctrl_sui_feedback, PageFeedback.class);
        // An empty input is still sent: the server stores only the C: prefix and the row shows no
        // text.
        click(page, R.id.PageFeedback__Button_Send);
        Backend.await(() -> page.feedbackItems.size() == 1);
        assertEquals("C: ", serverCustomer().getJSONArray("Feedback").getJSONObject(0).getString("Item"));
        assertEquals("", text(row(page.feedbackList, 0), R.id.CardLayoutFeedbackItemImage_TextView_Text));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureFeedbackIsCompressedUploadedAndShown() throws Exception {
        PageFeedback page = openFromSelf(R.id.ctrl_sui_feedback, PageFeedback.class);
        click(page, R.id.PageFeedback__Button_PickImage);
        // The pick button starts a PICK_IMAGES intent for any image type, for a result with
        // request code 0.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("android.provider.action.PICK_IMAGES", pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(0, pick.requestCode);
        File picked = new File(page.getCacheDir(), "feedback.png");
        Backend.drawPicture(picked, 64, 48);
        // receiveResult hands the drawn 64 by 48 file back to the page through that pending
        // request.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Backend.await(() -> page.feedbackItems.size() == 1);
        JSONObject item = (JSONObject) page.feedbackItems.get(0);
        // Picture feedback is stored as the item $Image with the C: prefix, and its FeedbackID
        // equals the server's _id.
        assertEquals("C: $Image", item.getString("Item"));
        String id = item.getString("FeedbackID");
        assertEquals(id, serverCustomer().getJSONArray("Feedback").getJSONObject(0).getString("_id"));
        // The picture is uploaded under feedback/<id>.png and still shows drawPicture's two
        // halves.
        Backend.assertStoresPicture("feedback/" + id + ".png");
        View r = row(page.feedbackList, 0);
        // Picture rows show the delete icon and hide the text view.
        assertEquals(View.VISIBLE, r.findViewById(R.id.CardLayoutFeedbackItemImage_ImageView_Delete).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.CardLayoutFeedbackItemImage_TextView_Text).getVisibility());

        r.findViewById(R.id.CardLayoutFeedbackItemImage_ImageView_Delete).performClick(); // asks, then deletes
        assertTrue(page.popupWindow.isShowing());
        // Confirming in the popup removes the server's feedback entry and the stored picture,
        // whose address then answers 404.
        click(page.popupWindow.getContentView(), R.id.bt_image_delete);
        Backend.await(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, serverCustomer().getJSONArray("Feedback").length());
        assertEquals(404, ((HttpURLConnection) new URL(server.url() + "/feedback/" + id + ".png").openConnection()).getResponseCode());
    }

    // ---- a shop's questionnaires and suggestions

    @Test
    public void shopPageListsQuestionnairesAfterPullToRefreshLogsInAgain() throws Exception {
        Customer.getInstance().setSessionId(null); // the first load is refused
        Bundle args = new Bundle();
        args.putInt("EnType", 1);
        args.putString("ShopID", SHOP);
        PageShopYiJianWenJuan page = Robolectric.buildActivity(PageShopYiJianWenJuan.class,
                new Intent().putExtra("Args", args)).setup().get();
        Thread.sleep(500); // the refused reply changes nothing
        // Idling after the wait lets the refused reply run on the main looper before the count is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no questionnaire loaded, the adapter holds only the footer row.
        assertEquals(1, page.adapter.getItemCount());

        // SwipeRefreshLayout offers no public way to fire its listener, so the test reads the
        // private mListener field by reflection and calls onRefresh as a pull would.
        // setRefreshing(true) first means the page turning it off marks the end of the refresh.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        page.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(page.refreshLayout)).onRefresh();
        Backend.await(() -> !page.refreshLayout.isRefreshing());
        assertEquals(1, page.questionnaires.size());
        View q = row(page.recyclerView, 0);
        // The card shows the question count, and a line for each of the first two questions gives
        // number, text and options joined by a slash.
        assertEquals("共3个问题", text(q, R.id.item_questionnaire_count));
        LinearLayout lines = q.findViewById(R.id.item_questionnaire_optional);
        assertEquals("1.口味如何      好 / 一般 / 差", ((TextView) lines.getChildAt(0)).getText().toString());
        assertEquals("2.希望增加      辣味 / 素面 / 套餐", ((TextView) lines.getChildAt(1)).getText().toString());
        View footer = row(page.recyclerView, 1);
        // The footer row shows the suggestion hint and hides the questionnaire hint.
        assertEquals(View.VISIBLE, footer.findViewById(R.id.item_suggestion_questionnaire_tip_suggestion_hint).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.item_suggestion_questionnaire_tip_questionnaire_hint).getVisibility());
    }

    @Test
    public void suggestionEditorSendsASuggestionToTheShop() throws Exception {
        PageShopYiJianWenJuan page = openShopPage();
        // The add button opens the editor in a popup; submitting closes it at once, before the
        // server replies.
        click(page, R.id.page_shop_yi_jian_wen_juan_btn_add_suggest);
        assertTrue(page.popupWindow.isShowing());
        View editor = page.popupWindow.getContentView();
        ((EditText) editor.findViewById(R.id.suggest_editor_text)).setText("少放辣");
        click(editor, R.id.suggest_editor_submit);
        assertFalse(page.popupWindow.isShowing());
        Backend.await(() -> page.suggestions.size() == 1);

        // The server keeps the suggestion for SHOP with Content as a JSON array of prefixed
        // messages.
        JSONObject sent = serverCustomer().getJSONArray("Suggests").getJSONObject(0);
        assertEquals(SHOP, sent.getString("ShopID"));
        assertEquals("[\"C: 少放辣\"]", sent.getString("Content"));
        // The Customer's suggestion and the single row the repository stores both carry the
        // server's _id.
        Suggestion s = Customer.getInstance().getSuggestion(0);
        assertEquals(sent.getString("_id"), s.getSuggestId());
        List<?> rows = FoodDataRepository.SuggestHelper.getSuggests();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).toString().contains(s.getSuggestId()));
        // Row 0 is the questionnaire, so the new suggestion is row 1, showing its date and text.
        assertEquals(s.getDate(), text(row(page.recyclerView, 1), R.id.item_suggestion_time));
        assertEquals("少放辣", text(row(page.recyclerView, 1), R.id.item_suggestion_text));
    }

    @Test
    public void suggestionThreadFromTheShopPageAddsAnItem() throws Exception {
        // The suggestion is sent through the task before the shop page opens, so the page's first
        // load already holds it.
        Suggestion s = sendSuggestion(Robolectric.buildActivity(PageSuggest.class).setup().get(), "少放辣");
        PageShopYiJianWenJuan shopPage = openShopPage();
        row(shopPage.recyclerView, 1).performClick();
        // Clicking the suggestion row starts PageSuggestItems with the SuggestID in its Args.
        PageSuggestItems page = follow(shopPage, PageSuggestItems.class, false);
        assertEquals(s.getSuggestId(), page.getIntent().getBundleExtra("Args").getString("SuggestID"));
        assertEquals("少放辣", text(row(page.suggestList, 0), R.id.textShopLevel));

        // The & must not split the text on its way to the server: the stored Content holds it
        // whole.
        page.inputEdit.setText("多加葱&香菜");
        click(page, R.id.btn_suggest_items_send);
        Backend.await(() -> page.inputEdit.length() == 0); // cleared on the reply
        // The suggestion now holds two messages, shown as row 1 and stored both on the server and
        // in the repository.
        assertEquals(2, s.getCount());
        assertEquals("多加葱&香菜", text(row(page.suggestList, 1), R.id.textShopLevel));
        assertEquals("[\"C: 少放辣\",\"C: 多加葱&香菜\"]",
                serverCustomer().getJSONArray("Suggests").getJSONObject(0).getString("Content"));
        assertTrue(FoodDataRepository.SuggestHelper.getSuggests().get(0).toString().contains("多加葱"));

        call("/Test/ReplySuggest?SuggestID=" + s.getSuggestId() + "&Item=" + enc("好的")); // the shop answers
        boolean[] synced = {false};
        // syncSuggestions gets a login reply whose SuggestOpHead is new and a Runnable that flags
        // completion; await waits for that flag.
        AccountLoginHandler.syncSuggestions(new JSONObject().put("SuggestOpHead", "new"), page, () -> synced[0] = true);
        Backend.await(() -> synced[0]);
        // A fresh page built with the same intent shows the synced shop reply as row 2.
        PageSuggestItems again = Robolectric.buildActivity(PageSuggestItems.class, page.getIntent()).setup().get();
        View reply = row(again.suggestList, 2);
        assertEquals(2, again.suggestList.getChildViewHolder(reply).getItemViewType()); // the owner's layout
        assertEquals("好的", text(reply, R.id.textShopLevel));
    }

    @Test
    public void suggestionThreadWithAnUnknownIdOnlyWarns() {
        // An id that no stored suggestion has makes the page show the data-error toast and leave
        // sendButton unset.
        Bundle args = new Bundle();
        args.putString("SuggestID", "5e00000000000000000fffff");
        PageSuggestItems page = Robolectric.buildActivity(PageSuggestItems.class,
                new Intent().putExtra("Args", args)).setup().get();
        assertEquals("数据异常,请尝试清理缓存!", ShadowToast.getTextOfLatestToast());
        assertNull(page.sendButton);
    }

    // ---- questionnaires

    PageQuestionnaire openQuestionnaire() {
        // Row 0 of the shop page is the questionnaire, which opens for a result.
        PageShopYiJianWenJuan shopPage = openShopPage();
        row(shopPage.recyclerView, 0).performClick();
        return follow(shopPage, PageQuestionnaire.class, true);
    }

    /**
     * The view of one option of one question, taken from the options container of that question's
     * row.
     */
    static View option(PageQuestionnaire page, int question, int option) {
        LinearLayout options = row(page.questionList, question).findViewById(R.id.ctrl_llyt_options_container);
        return options.getChildAt(option);
    }

    @Test
    public void questionnaireIsAnsweredAndSubmitted() throws Exception {
        PageQuestionnaire page = openQuestionnaire();
        // Question 0 is single choice and question 2 is the open one.
        assertEquals("单选", text(row(page.questionList, 0), R.id.ctrl_txt_question_type));
        assertEquals("3. 其他建议", text(row(page.questionList, 2), R.id.ctrl_txt_question_text));
        // Single choice keeps the last click, so 0 then 1 leaves index 1. In the multiple choice 0
        // and 2 are ticked and 1 ticked then unticked, giving [1,0,1]; with the open text the
        // submitted Answer is [1,[1,0,1],"量少"].
        option(page, 0, 0).performClick();
        option(page, 0, 1).performClick();
        option(page, 1, 0).performClick();
        option(page, 1, 2).performClick();
        option(page, 1, 1).performClick();
        option(page, 1, 1).performClick();
        assertEquals(1, page.questionnaire.getQuestion(0).getCheckedIndex());
        ((EditText) row(page.questionList, 2).findViewById(R.id.ctrl_edit_input_answer)).setText("量少");
        click(page, R.id.ctrl_btn_submit);
        // await waits until the page finishes; by then the answer is on the server.
        Backend.await(page::isFinishing);
        JSONObject answer = serverCustomer().getJSONArray("Answers").getJSONObject(0);
        assertEquals(Q, answer.getString("QuestionnaireID"));
        assertEquals("[1,[1,0,1],\"量少\"]", answer.getJSONArray("Answer").toString());
    }

    @Test
    public void partlyAnsweredQuestionnaireSendsItsBlanks() throws Exception {
        PageQuestionnaire page = openQuestionnaire();
        // Only option 2 of question 1 is ticked: the unanswered single choice is sent as -1, the
        // multiple choice as [0,0,1] and the open answer as an empty string.
        option(page, 1, 2).performClick();
        click(page, R.id.ctrl_btn_submit);
        Backend.await(page::isFinishing);
        assertEquals("[-1,[0,0,1],\"\"]",
                serverCustomer().getJSONArray("Answers").getJSONObject(0).getJSONArray("Answer").toString());
    }

    // ---- all shops

    @Test
    public void allShopsPageMergesSuggestionsAndQuestionnaires() throws Exception {
        // A suggestion sent first gives the all-shops page one suggestion to merge with SHOP's
        // questionnaire.
        sendSuggestion(Robolectric.buildActivity(PageSuggest.class).setup().get(), "少放辣");
        PageSelf self = Robolectric.buildActivity(PageSelf.class).setup().get();
        click(self, R.id.ctrl_sui_yijian);
        PageTotalYiJianAndWenJuan page;
        synchronized (server) { // the reply comes after the first layout, as on a device
            page = follow(self, PageTotalYiJianAndWenJuan.class, false);
        }
        // The merged list holds two items, the suggestion at row 0 and the questionnaire at row 1,
        // so the empty icon stays invisible.
        Backend.await(() -> page.mergedItems.size() == 2);
        RecyclerView all = page.pageHolders[0].recyclerView;
        assertEquals("少放辣", text(row(all, 0), R.id.CONTENT_TEXT));
        assertEquals("共3个问题", text(row(all, 1), R.id.QUESTION_COUNT_TEXT));
        assertEquals(View.INVISIBLE, page.pageHolders[0].emptyIcon.getVisibility());

        // Clicking the questionnaire starts it for a result with EnType, ShopID and
        // QuestionnaireID in Args.
        row(all, 1).performClick();
        Bundle args = shadowOf(page).getNextStartedActivityForResult().intent.getBundleExtra("Args");
        assertEquals(1, args.getInt("EnType"));
        assertEquals(SHOP, args.getString("ShopID"));
        assertEquals(Q, args.getString("QuestionnaireID"));

        // The questionnaire tab moves the pager to page 2 and ties the indicator's left edge to
        // that tab.
        click(page, R.id.TAB_QUESTIONNAIRE);
        assertEquals(2, page.viewPager.getCurrentItem());
        assertEquals(R.id.TAB_QUESTIONNAIRE,
                ((ConstraintLayout.LayoutParams) page.indicatorView.getLayoutParams()).leftToLeft);
    }

    // ---- test pages

    @Test
    public void testMainOpensPayWithItsFixedOrder() {
        // A favourite shop with one goods, under fixed ids, is added before the test main page is
        // built.
        Shop shop = new Shop();
        shop.setShopId("6232b0ff9ab158282daaf29a");
        Goods goods = new Goods();
        goods.setId("645a487817451730149130f9");
        shop.goodsIds.add(goods.getId());
        shop.goods.put(goods.getId(), goods);
        Customer.getInstance().addFavouriteShop(shop);
        PageTestMain page = Robolectric.buildActivity(PageTestMain.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        View first = row(list, 0);
        // Row 0 is the open-pay entry; clicking it starts PagePay and leaves PageShop.payOrder set
        // to the page's fixed order id.
        assertEquals("0.Open.PagePay...", ((TextView) first).getText().toString());
        first.performClick();
        assertEquals(PagePay.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("667032ebd7dbb91933c82f20", PageShop.payOrder.getOrderId());
    }

    @Test
    public void dataPrintListsItsRowsAndPrintsTheStoredSuggestions() {
        PageDataPrint page = Robolectric.buildActivity(PageDataPrint.class).setup().get();
        Suggestion s = sendSuggestion(page, "少放辣");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The data-print page lists 21 rows; row 18 prints the customer's suggestions.
        assertEquals(21, list.getAdapter().getItemCount());
        View r18 = row(list, 18);
        assertEquals("18.FD.Customer.SuggestPrint", ((TextView) r18).getText().toString());
        // The log is cleared before the click, so only what the click prints is searched for a
        // DEBUG entry under tag epcr holding the suggestion id.
        ShadowLog.clear();
        r18.performClick();
        boolean printed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("epcr")) {
            printed |= item.type == Log.DEBUG && item.msg.contains(s.getSuggestId());
        }
        assertTrue(printed);
    }

    @Test
    public void testActivityShowsTheGridAndTintsTheSwatchWithThePickedColour() {
        TestActivity page = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Setup fills 21 grid items and 3 container children.
        assertEquals(21, page.recyclerView.getAdapter().getItemCount());
        assertEquals(3, page.container.getChildCount());
        Drawable before = page.colorSwatch.getBackground();
        click(page, R.id.select_color_btn);
        assertTrue(page.popupWindow.isShowing());
        ViewGroup colours = (ViewGroup) page.popupWindow.getContentView();
        // Clearing the log makes entry 0 under tag epcr the message from picking colour 3.
        ShadowLog.clear();
        // Picking a colour closes the popup, gives the swatch a new background object and logs
        // Color: followed by COLORS[3].
        colours.getChildAt(3).performClick();
        assertFalse(page.popupWindow.isShowing());
        assertTrue(page.colorSwatch.getBackground() != before);
        assertEquals("Color: " + ColorPicker.COLORS[3], ShadowLog.getLogsForTag("epcr").get(0).msg);
        // The menu trigger shows popupWindow again, now with 10 entries.
        click(page, R.id.menu_trigger);
        assertTrue(page.popupWindow.isShowing());
        assertEquals(10, ((ViewGroup) page.popupWindow.getContentView()).getChildCount());
    }
}
