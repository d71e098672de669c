/*
 * Shows one shop's questionnaires, followed by the current customer's suggestions for that shop,
 * in a RecyclerView. A final footer row shows hints when either list is empty. Content first comes
 * from AccountLoginHandler.loadQuestionnaires, and pull-to-refresh verifies login before loading
 * again. A local broadcast or a successful suggestion submit rebuilds the rows from shopInfo and
 * Customer without calling the loader. Every rebuild replaces items, questionnaires and
 * suggestions together, and each ListItem pairs a row type (32 or 31) with an index into one of
 * those lists. Tapping a row opens its questionnaire or suggestion page, and a popup collects new
 * suggestions.
 */
package com.example.epcr.ui.ui_page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.epcr.R;
import com.example.epcr.ui.ui_element.TextHY55;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccountLoginHandler;
import unnamed.AppUtils;
import unnamed.BaseViewHolder;
import unnamed.Customer;
import unnamed.ListItem;
import unnamed.Logger;
import unnamed.PopupHelper;
import unnamed.QuestionInfo;
import unnamed.Questionnaire;
import unnamed.Shop;
import unnamed.Suggestion;
import unnamed.SuggestSubmitTask;

public class PageShopYiJianWenJuan extends __Activity {
    //------------------------
    public ImageView backButton;
    public ImageView cancelButton;
    public View addSuggestButton;
    //------------------------
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public QuestionnaireAdapter adapter;
    //------------------------
    public View overlayView;
    /**
     * Wraps popupWindow; it shows the suggestion editor and reports submits through
     * setOnSubmitListener.
     */
    public PopupHelper popupHelper;
    public PopupWindow popupWindow;
    //------------------------
    public int enType = 3;
    /**
     * Created with the page, registered in onCreate and unregistered in onDestroy, so it rebuilds
     * rows only while the page exists.
     */
    public PageShopYiJianWenJuan.QuestionnaireReceiver refreshReceiver = new PageShopYiJianWenJuan.QuestionnaireReceiver();
    //----------------------------------------------------
    public String shopId = null;

    /**
     * Shop whose questionnaires are shown. onCreate picks it according to enType and leaves it
     * null for any other enType, yet every rebuild reads it.
     */
    public Shop shopInfo = null;

    /**
     * Rows for the adapter: all questionnaire rows first, then suggestion rows, each pointing into
     * questionnaires or suggestions by index. The footer is not part of this list.
     */
    public List<ListItem> items = new ArrayList<ListItem>();
    public List<Suggestion> suggestions = new ArrayList<Suggestion>();
    public List<Questionnaire> questionnaires = new ArrayList<Questionnaire>();
    //----------------------------------------------------
    //----------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_shop_yi_jian_wen_juan);
        AppUtils.setLightStatusBar(this, true);
        //---------------
        popupWindow = new PopupWindow();
        // Full-screen popup. With clipping off it may extend past the screen bounds, and being
        // focusable lets it take input and the back key.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        //---------------
        popupHelper = new PopupHelper(popupWindow, this);
        //---------------
        //---------------
        Bundle args = AppUtils.getArgsBundle(this);
        //---------------
        enType = args.getInt("EnType", 3);
        // When the keys are absent, enType defaults to 3 and shopId to null.
        shopId = args.getString("ShopID", null);
        //---------------
        if (enType == 1) {
            // enType 1 looks the shop up among favourites, while 2 and 3 look it up among all
            // shops. The same value is later passed on to PageQuestionnaire.
            shopInfo = Customer.getInstance().getFavouriteShopByKey(shopId);
        } else if (enType == 2) {
            shopInfo = Customer.getInstance().getShopByKey(shopId);
        } else if (enType == 3) {
            shopInfo = Customer.getInstance().getShopByKey(shopId);
        }
        //---------------
        this.bindViews();
        //---------------
        AccountLoginHandler.loadQuestionnaires(shopId, this, (r, data) -> {
            // The callback uses adapter, recyclerView and refreshLayout, which bindViews has
            // created just before.
            onQuestionnaireLoaded(r, data);
        });
        //---------------------
        AppUtils.registerActionReceiver(new String[]{"LBC_GET_BROWSE_SHOP_QUESTIONNAIRE"}, refreshReceiver);
        //---------------------
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result from PageQuestionnaire (request code 1) is only passed to super.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerActionReceiver in onCreate.
        AppUtils.unregisterReceiver(refreshReceiver);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations, so the page closes without a transition.
        overridePendingTransition(0, 0);
    }
    //----------------------------------------------------
    //----------------------------------------------------

    private void onQuestionnaireLoaded(int r, JSONObject data) {
        // A failed first load leaves the lists empty, so only the footer row with both hints is
        // shown.
        if (r == 1) {
            //-----------------------
            parseQuestionnaires(data);
            adapter.notifyDataSetChanged();
            //-----------------------
            recyclerView.scrollToPosition(0);
            // Clears the refresh indicator as well, although this load did not start from a swipe.
            refreshLayout.setRefreshing(false);
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    //-------------------------------------------------------
    //-------------------------------------------------------

    private void onCancelClick(View v) {
        // The cancel button and the overlay behind the popup both close the popup without
        // submitting.
        popupHelper.dismiss();
    }

    private void onOverlayClick(View v) {
        popupHelper.dismiss();
    }

    //-------------------------------------------------------
    //-------------------------------------------------------
    private void submitSuggestion() {
        //-------------------------
        Suggestion w = popupHelper.buildSuggestion();
        // The popup's Suggestion is tied to this shop here. The list filter later compares
        // s.getShopId() with shopInfo's id.
        w.setShopId(shopId);
        //-------------------------
        SuggestSubmitTask g = new SuggestSubmitTask(w, this);
        // The result goes to onSuggestionSubmitted, which rebuilds rows from the cache on success.
        Customer.getInstance().accept(g, (r, msg) -> {
            //------------------------
            onSuggestionSubmitted(r, msg);
        });
    }

    //-------------------------------------------------------
    //-------------------------------------------------------
    private void reloadQuestionnaires() {
        // Pull-to-refresh first goes through login verification. fetchQuestionnaires then reloads
        // only when r is 1.
        AccountLoginHandler.verifyLogin(this, (r) -> {
            //-----------------------------------------
            fetchQuestionnaires(r);
        });
    }

    /**
     * Parses the data and scrolls to the top only when r is 1; the spinner is stopped for any r.
     */
    public final void onQuestionnairesRefreshed(int r, JSONObject data) {
        //-----------------------
        if (r == 1) {
            parseQuestionnaires(data);
            adapter.notifyDataSetChanged();
            //-----------------------
            recyclerView.scrollToPosition(0);
        }
        refreshLayout.setRefreshing(false);
    }
    //-------------------------------------------------------
    //-------------------------------------------------------

    public final void fetchQuestionnaires(int r) {
        // r is the result of the login check; anything but 1 stops the spinner without loading.
        if (r != 1) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // Loads again and routes the result to onQuestionnairesRefreshed, which stops the spinner
        // whatever the outcome.
        AccountLoginHandler.loadQuestionnaires(shopId, this, (r1, data) -> {
            //-----------------------
            onQuestionnairesRefreshed(r1, data);
        });

    }

    public final void onSuggestionSubmitted(int r, String msg) {
        // There is no reload here: rows are rebuilt from shopInfo and Customer's suggestion list,
        // so a new suggestion appears only if Customer already holds it.
        if (r == 1) {
            rebuildItemsFromCache();
            adapter.notifyDataSetChanged();
        } else {
            // A failed submit only shows a toast.
            AppUtils.showToast("网络拥堵!", this);
        }
    }

    //-------------------------------------------------------
    private void rebuildItemsFromCache() {
        // New lists are built each time, and items is always replaced together with the two lists
        // it indexes, so every stored index stays valid.
        questionnaires = new ArrayList<>();
        suggestions = new ArrayList<>();
        items = new ArrayList<>();
        //--------------------
        int qcount = shopInfo.getQuestionnaireCount();
        for (int i = 0; i < qcount; i++) {
            Questionnaire q = shopInfo.getQuestionnaire(i);
            questionnaires.add(q);
            items.add(new ListItem(32, i));
        }
        //--------------------
        int cnt = Customer.getInstance().getSuggestionCount();
        for (int i = 0; i < cnt; i++) {
            Suggestion s = Customer.getInstance().getSuggestion(i);
            // Only suggestions for this shop are kept. Example: with two questionnaires and
            // customer suggestions for shops A, B, A, where this shop is A, items becomes (32,0),
            // (32,1), (31,0), (31,1), and the adapter shows five rows including the footer.
            if (shopInfo.getShopId().equals(s.getShopId())) {
                suggestions.add(s);
                // The index is the position just added to suggestions rather than i, because other
                // shops' suggestions are skipped.
                items.add(new ListItem(31, suggestions.size() - 1));
            }
        }
    }

    //-------------------------------------------------------
    public final void parseQuestionnaires(JSONObject data) {
        questionnaires = new ArrayList<>();
        suggestions = new ArrayList<>();
        items = new ArrayList<>();
        //--------------------
        JSONArray arr = Logger.getJsonArray(data, "Questionnaire");
        // Each element of the Questionnaire array becomes one questionnaire row, in array order.
        int count = arr.length();
        for (int i = 0; i < count; i++) {
            JSONObject j = Logger.getJsonObject(arr, i);
            Questionnaire q = new Questionnaire();
            q.fromJson(j);
            // Each parsed questionnaire is also added to shopInfo, which rebuildItemsFromCache
            // later reads.
            questionnaires.add(q);
            //------------------
            shopInfo.addQuestionnaire(q);
            //------------------
            items.add(new ListItem(32, i));
        }
        //--------------------
        int cnt = Customer.getInstance().getSuggestionCount();
        for (int i = 0; i < cnt; i++) {
            Suggestion s = Customer.getInstance().getSuggestion(i);
            // Suggestions are filtered the same way as in rebuildItemsFromCache.
            if (shopInfo.getShopId().equals(s.getShopId())) {
                suggestions.add(s);
                items.add(new ListItem(31, suggestions.size() - 1));
            }
        }
    }

    //------------------------------------------
    //------------------------------------------


    public class QuestionnaireReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "LBC_GET_BROWSE_SHOP_QUESTIONNAIRE":
                    // Only this action is registered for; it rebuilds rows from cached data
                    // without calling the loader.
                    rebuildItemsFromCache();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    //-------------------------------------------
    //-------------------------------------------
    //------------------------------------------
    public void bindViews() {
        //-------------
        backButton = (ImageView) findViewById(R.id.page_shop_yi_jian_wen_juan_btn_back);
        cancelButton = (ImageView) findViewById(R.id.page_shop_yi_jian_wen_juan_btn_refresh);
        //-------------
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.page_shop_yi_jian_wen_juan_ls_content_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.page_shop_yi_jian_wen_juan_ls_content);
        //-------------
        overlayView = (View) findViewById(R.id.page_shop_yi_jian_wen_juan_view_overlay);
        //-------------
        // Opens the suggestion editor (PopupHelper type 3), whose submit runs submitSuggestion.
        addSuggestButton = findViewById(R.id.page_shop_yi_jian_wen_juan_btn_add_suggest);
        addSuggestButton.setOnClickListener((view) -> popupHelper.show(3));
        //-------------
        //-------------
        backButton.setOnClickListener((view) -> {
            //---------------
            this.onBackClick(view);
        });
        //-------------
        cancelButton.setOnClickListener((view) -> {
            //---------------
            this.onCancelClick(view);
        });
        //-------------
        overlayView.setOnClickListener((view) -> {
            //---------------
            this.onOverlayClick(view);
        });
        //-------------
        popupHelper.setOnSubmitListener(() -> {
            this.submitSuggestion();
        });
        //-------------
        //-------------
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue));
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.base_bg);
        refreshLayout.setOnRefreshListener(() -> {
            //-----------
            reloadQuestionnaires();
        });
        //-------------
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        //-------------
        adapter = new QuestionnaireAdapter();
        recyclerView.setAdapter(adapter);
        //-------------
        //-------------
        //-------------
    }

    /**
     * Shows items.size() + 1 rows: one for each entry of items, then a footer of type -1.
     */
    public class QuestionnaireAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            // Only the last position lies past items, and it gets type -1 for the footer.
            if (position < items.size()) {
                return items.get(position).getType();
            } else {
                return -1;
            }
        }

        @Override
        public int getItemCount() {
            return items.size() + 1;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types are the ListItem types 32 and 31, plus -1 for the footer; any other type
            // gets no holder.
            if (viewType == 32) {
                //-----------------
                View v = LayoutInflater.from(PageShopYiJianWenJuan.this).inflate(R.layout.item_questionnaire, parent, false);
                return new QuestionnaireViewHolder(v);
            } else if (viewType == 31) {
                //-----------------
                View v = LayoutInflater.from(PageShopYiJianWenJuan.this).inflate(R.layout.item_suggestion, parent, false);
                return new SuggestViewHolder(v);
            } else if (viewType == -1) {
                //-----------------
                View v = LayoutInflater.from(PageShopYiJianWenJuan.this).inflate(R.layout.item_suggestion_questionnaire_tip, parent, false);
                return new FooterViewHolder(v);
            }
            //-----------------
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder w, int position) {
            // The BaseViewHolder cast holds because onCreateViewHolder only creates its
            // subclasses.
            this.bindItem((BaseViewHolder) w, position);
        }

        public void bindItem(BaseViewHolder w, int position) {
            // The footer is recognised by its negative holder type. Each hint is hidden once its
            // list has any entries, and shown again when it is empty.
            if (w.getItemType() < 0) {
                FooterViewHolder f = (FooterViewHolder) w;
                f.suggestionHint.setVisibility(suggestions.size() > 0 ? View.GONE : View.VISIBLE);
                f.questionnaireHint.setVisibility(questionnaires.size() > 0 ? View.GONE : View.VISIBLE);
                return;
            }
            //---------------------
            ListItem i = items.get(position);
            //---------------------
            //---------------------
            if (i.getType() == 31) {
                // Suggestion rows show the current customer's avatar and name, along with the
                // suggestion's content and time.
                SuggestViewHolder q = (SuggestViewHolder) w;
                Suggestion s = suggestions.get(i.getIndex());
                AppUtils.loadCustomerAvatar(q.avatarView, PageShopYiJianWenJuan.this);
                //----------------
                q.nameView.setText(Customer.getInstance().getName());
                q.titleView.setText(s.getContent());
                q.timeView.setText(s.getTime());
            }
            //---------------------
            //---------------------
            else if (i.getType() == 32) {
                //-----------------
                QuestionnaireViewHolder q = (QuestionnaireViewHolder) w;
                // Every questionnaire row shows the shop's image, loaded by shop id and image tag.
                AppUtils.loadShopImage(shopInfo.getShopId(), q.avatarView, PageShopYiJianWenJuan.this, shopInfo.getImageTag());
                //-----------------
                Questionnaire r = questionnaires.get(i.getIndex());
                q.titleView.setText(r.getTargetTime());
                // The count line reads, for example, 共3个问题 for three questions.
                q.countView.setText(String.format("共%d个问题", r.getQuestionCount()));
                //-----------------
                q.optionsLayout.removeAllViews();
                //-----------------
                for (int i1 = 0; i1 < r.getQuestionCount(); i1++) {
                    // Holders are recycled, so the lines of a previously bound questionnaire were
                    // removed above before these are added.
                    QuestionInfo info = r.getQuestion(i1);
                    //-----------------
                    StringBuffer buf = new StringBuffer(1024);
                    // Builds one line per question: number, dot, title, six spaces, then the
                    // options each followed by " / ". For question 1 titled Q with options A and
                    // B, the buffer is 1.Q      A / B /  before trimming.
                    buf.append(i1 + 1);
                    buf.append('.');
                    buf.append(info.getTitle());
                    buf.append("      ");
                    //-----------------
                    int count = info.getOptionCount();
                    for (int j = 0; j < count; j++) {
                        String opt = info.getOption(j);
                        buf.append(opt);
                        buf.append(" / ");
                    }
                    //-----------------
                    if (buf.charAt(buf.length() - 1) == ' ') {
                        // Drops the last three characters, normally the trailing " / ", so the
                        // example becomes 1.Q      A / B. With no options the buffer ends in the
                        // six spaces, and three of them are removed.
                        buf.delete(buf.length() - 3, buf.length());
                    }
                    //-----------------
                    TextView v = new TextView(PageShopYiJianWenJuan.this);
                    //---------------------
                    v.setTypeface(TextHY55.getFont());
                    v.setTextColor(Color.BLACK);
                    // Size is in points rather than sp, so it does not follow the user's font
                    // scale setting.
                    v.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8.5f);
                    v.setAlpha(0.8f);
                    v.setText(buf.toString());
                    //-----------------
                    q.optionsLayout.addView(v);
                }
            }

        }

        public class SuggestViewHolder extends BaseViewHolder {
            //--------------------------
            public ShapeableImageView avatarView;
            //--------------------------
            public TextView nameView;
            public TextView titleView;
            public TextView timeView;
            //--------------------------
            //--------------------------
            //--------------------------
            public SuggestViewHolder(View itemView) {
                super(itemView);
                //------------------------
                this.bindViews();
            }
            //--------------------------
            //--------------------------

            private void openSuggestion(View v) {
                // The adapter position maps through items to the suggestion index; a null entry
                // only shows a toast asking for a refresh.
                int p = this.getAdapterPosition();
                int pos = items.get(p).getIndex();
                Suggestion s = suggestions.get(pos);
                //---------------------------------------------
                if (s == null) {
                    AppUtils.showToast("数据异常,请刷新缓存数据!", PageShopYiJianWenJuan.this);
                    return;
                }
                //---------------------------------------------
                Bundle args = new Bundle();
                // PageSuggestItems receives only the suggestion id.
                args.putString("SuggestID", s.getId());
                //---------------------------------------------
                AppUtils.startActivityWithArgs(PageShopYiJianWenJuan.this, PageSuggestItems.class, args);
            }

            //--------------------------
            private void bindViews() {
                avatarView = (ShapeableImageView) itemView.findViewById(R.id.item_suggestion_customer_icon);
                nameView = (TextView) itemView.findViewById(R.id.item_suggestion_customer_text);
                titleView = (TextView) itemView.findViewById(R.id.item_suggestion_text);
                timeView = (TextView) itemView.findViewById(R.id.item_suggestion_time);
                //--------------------------
                //--------------------------
                itemView.setOnClickListener((v) -> {
                    //----------------------
                    this.openSuggestion(v);
                });
                //--------------------------
                //--------------------------
            }

            @Override
            public int getItemType() {
                // Matches view type 31, used for suggestion rows.
                return 31;
            }
        }


        public class FooterViewHolder extends BaseViewHolder {
            //--------------------------
            public View suggestionHint;
            public View questionnaireHint;
            //--------------------------
            public FooterViewHolder(View root) {
                super(root);
                //--------------------------
                suggestionHint = root.findViewById(R.id.item_suggestion_questionnaire_tip_suggestion_hint);
                //--------------------------
                questionnaireHint = root.findViewById(R.id.item_suggestion_questionnaire_tip_questionnaire_hint);
            }

            @Override
            public int getItemType() {
                // bindItem uses this negative type to recognise the footer.
                return -1;
            }
        }

        //----------------------------------------
        //----------------------------------------
        public class QuestionnaireViewHolder extends BaseViewHolder {
            //--------------------------
            public ShapeableImageView avatarView;
            //--------------------------
            public TextView nameView;
            public TextView titleView;
            public TextView countView;
            //--------------------------
            public LinearLayout optionsLayout;
            //--------------------------
            public QuestionnaireViewHolder(View itemView) {
                super(itemView);
                //------------------------
                this.bindViews();
            }
            //--------------------------
            //--------------------------

            private void openQuestionnaire(View v) {
                // The adapter position maps through items to the questionnaire index.
                int p = this.getAdapterPosition();
                int qp = items.get(p).getIndex();
                Questionnaire q = questionnaires.get(qp);
                //-------------------
                Bundle args = new Bundle();
                // PageQuestionnaire gets the same enType and ShopID this page was opened with,
                // plus the questionnaire id.
                args.putInt("EnType", enType);
                args.putString("ShopID", shopId);
                args.putString("QuestionnaireID", q.getId());
                // Started for a result with request code 1.
                AppUtils.startActivityForResultWithArgs(PageShopYiJianWenJuan.this, PageQuestionnaire.class, 1, args);
            }


            //--------------------------
            private void bindViews() {
                avatarView = (ShapeableImageView) itemView.findViewById(R.id.item_questionnaire_customer_icon);
                nameView = (TextView) itemView.findViewById(R.id.item_questionnaire_customer_text);
                titleView = (TextView) itemView.findViewById(R.id.item_questionnaire_text);
                countView = (TextView) itemView.findViewById(R.id.item_questionnaire_count);
                optionsLayout = (LinearLayout) itemView.findViewById(R.id.item_questionnaire_optional);
                //--------------------------
                //--------------------------
                itemView.setOnClickListener((v) -> {
                    //----------------------
                    this.openQuestionnaire(v);
                });
                //--------------------------
                //--------------------------
            }

            @Override
            public int getItemType() {
                // Matches view type 32, used for questionnaire rows.
                return 32;
            }
        }
        //----------------------------------------
        //----------------------------------------
    }
}
