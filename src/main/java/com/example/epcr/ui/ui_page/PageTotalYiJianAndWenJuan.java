/*
 * Lists the customer's own suggestions and questionnaires in a three-page ViewPager2: a combined
 * page, a suggestions page and a questionnaires page, each chosen by a tab above the pager.
 * onCreate builds the views and asks Customer asynchronously for questionnaires. onDataLoaded
 * parses them into questionnaireList, then buildMergedList copies the suggestions from Customer
 * and interleaves both lists by date into mergedItems, and every page created so far is refreshed.
 * PageAdapter makes one PageHolder per page and records it in pageHolders, and each page's inner
 * ItemAdapter reads the shared lists live according to its type, with one extra empty-state row at
 * the end. Tab clicks move the pager, and the pager's page callback restyles the tabs, so the tabs
 * follow swipes as well as clicks.
 */
package com.example.epcr.ui.ui_page;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.epcr.R;
import com.example.epcr.ui.ui_element.TextHY55;
import com.example.epcr.ui.ui_element.TextHY65;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.BaseViewHolder;
import unnamed.Customer;
import unnamed.DataLoadRequest;
import unnamed.ListItem;
import unnamed.Logger;
import unnamed.QuestionInfo;
import unnamed.Questionnaire;
import unnamed.Shop;
import unnamed.Suggestion;

public class PageTotalYiJianAndWenJuan extends __Activity {

    public int selectedTab;

    public View backView;
    public TextView tabAll, tabSuggest, tabQuestionnaire;
    public ImageView indicatorView;
    public TextView countText;

    public ViewPager2 viewPager;
    public PageAdapter pageAdapter;

    /**
     * One slot per page, indexed by page position and filled in PageAdapter.onCreateViewHolder; a
     * slot stays null until the pager has created that page, which is why every reader skips
     * nulls.
     */
    public PageAdapter.PageHolder[] pageHolders;

    /**
     * Rows of the combined page: each ListItem holds a row type (31 suggestion, 32 questionnaire)
     * and an index into suggestList or questionnaireList, as bindItem reads them.
     */
    public List mergedItems;
    public List suggestList;
    /**
     * Only onDataLoaded appends to this list; buildMergedList reads it but does not rebuild it.
     */
    public List questionnaireList;

    public PageTotalYiJianAndWenJuan() {
        selectedTab = 0;
        pageHolders = new PageAdapter.PageHolder[3];

        mergedItems = new ArrayList<ListItem>();
        suggestList = new ArrayList<Suggestion>();
        questionnaireList = new ArrayList<Questionnaire>();
    }

    /**
     * Dims and un-scales all three tabs in the regular font, then brightens and enlarges the
     * chosen one in the heavier font. index must be 0, 1 or 2, the three pager positions.
     */
    private void updateTabs(int index) {
        TextView selectedTabView = null;

        tabAll.setAlpha(0.3f);
        tabAll.setScaleX(1.0f);
        tabAll.setScaleY(1.0f);
        tabAll.setTypeface(TextHY55.getFont());

        tabSuggest.setAlpha(0.3f);
        tabSuggest.setScaleX(1.0f);
        tabSuggest.setScaleY(1.0f);
        tabSuggest.setTypeface(TextHY55.getFont());

        tabQuestionnaire.setAlpha(0.3f);
        tabQuestionnaire.setScaleX(1.0f);
        tabQuestionnaire.setScaleY(1.0f);
        tabQuestionnaire.setTypeface(TextHY55.getFont());

        if (index == 0) {
            selectedTabView = tabAll;
        } else if (index == 1) {
            selectedTabView = tabSuggest;
        } else if (index == 2) {
            selectedTabView = tabQuestionnaire;
        }

        selectedTabView.setAlpha(0.9f);
        selectedTabView.setScaleX(1.2f);
        selectedTabView.setScaleY(1.2f);
        selectedTabView.setTypeface(TextHY65.getFont());

        // Constraining both sides of the indicator to the same tab centres it under that tab;
        // setLayoutParams is what makes the changed constraints take effect in the next layout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) indicatorView.getLayoutParams();
        params.leftToLeft = selectedTabView.getId();
        params.rightToRight = selectedTabView.getId();
        indicatorView.setLayoutParams(params);
    }

    /**
     * Static entry point used by the page-change callback registered in initViews.
     */
    public static void selectTab(PageTotalYiJianAndWenJuan page, int index) {
        page.updateTabs(index);
    }

    /**
     * Rebuilds suggestList from Customer, then merges it with questionnaireList in one pass that
     * always takes the head with the larger date string. Example: suggestion dates [c, a] and
     * questionnaire dates [b] give (31,0) since c > b, then (32,0) since a < b, then (31,1) since
     * a is greater than the empty string left by the used-up questionnaires.
     */
    private void buildMergedList() {
        mergedItems = new ArrayList<ListItem>();
        suggestList = new ArrayList<Suggestion>();

        Customer cst = Customer.getInstance();
        for (int i = 0, limit = cst.getSuggestionCount(); i < limit; i++) {
            Suggestion suggest = cst.getSuggestion(i);
            suggestList.add(suggest);
        }

        int is = 0, iq = 0;
        int ns = suggestList.size();
        int nq = questionnaireList.size();
        for (int i = 0, limit = ns + nq; i < limit; i++) {
            Suggestion suggest = null;
            Questionnaire questionnaire = null;

            if (is < ns) {
                suggest = (Suggestion) suggestList.get(is);
            }
            if (iq < nq) {
                questionnaire = (Questionnaire) questionnaireList.get(iq);
            }

            String sDate = "";
            String qDate = "";
            if (suggest != null) {
                sDate = suggest.getDate();
            }
            if (questionnaire != null) {
                qDate = questionnaire.getDate();
            }

            // cmp > 0 picks the suggestion; equal dates, and any step where the suggestions are
            // used up (empty sDate), pick the questionnaire.
            int cmp = sDate.compareTo(qDate);
            if (cmp > 0) {
                mergedItems.add(new ListItem(31, is));
                is++;
            } else {
                mergedItems.add(new ListItem(32, iq));
                iq++;
            }
        }
    }

    //--------------------
    // 数据请求回调
    //--------------------
    private void onDataLoaded(int code, JSONObject data) {
        // Code 1 means success; data maps each shop id key to a JSON array of questionnaire
        // objects.
        if (code == 1) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String shopId = keys.next();
                // A null shop only skips attaching the questionnaire to that shop; the
                // questionnaire is still added to the list below.
                Shop shop = Customer.getInstance().getFavouriteShopByKey(shopId);

                JSONArray list = Logger.getJsonArray(data, shopId);
                // A null array or a null entry is skipped, so one bad key or element does not stop
                // the rest from being read.
                if (list == null) continue;

                for (int i = 0; i < list.length(); i++) {
                    JSONObject json = Logger.getJsonObject(list, i);
                    if (json == null) continue;

                    Questionnaire qstrn = new Questionnaire();
                    qstrn.fromJson(json);

                    if (shop != null) {
                        shop.addQuestionnaire(qstrn);
                    }
                    questionnaireList.add(qstrn);
                }
            }
            
            // The merge runs only after every shop has been parsed, so mergedItems indexes the
            // complete questionnaireList.
            buildMergedList();

            // Each created page's inner adapter re-reads the shared lists; pages not yet created
            // read them when they are first bound.
            for (PageAdapter.PageHolder holder : pageHolders) {
                if (holder == null) continue;
                RecyclerView.Adapter adapter = holder.recyclerView.getAdapter();
                adapter.notifyDataSetChanged();
                pageAdapter.bindCount(holder);
            }

            // Every created page refreshes its empty icon, and countText ends on the current page.
            PageAdapter.PageHolder current = pageHolders[viewPager.getCurrentItem()];
            if (current != null)
                pageAdapter.bindCount(current);

        } else {
            // Any code other than 1 leaves the lists as they were and only shows a failure toast.
            AppUtils.showToast("数据获取失败!", this);
        }
    }

    //--------------------
    // ViewBinder
    //--------------------
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Clicking the tab already shown does nothing; otherwise setCurrentItem triggers
     * onPageSelected, which restyles the tabs. The other two tab handlers work the same way.
     */
    private void onTabAllClicked(View view) {
        if (viewPager.getCurrentItem() == 0) {
            return;
        }

        viewPager.setCurrentItem(0);
    }

    private void onTabSuggestClicked(View view) {
        if (viewPager.getCurrentItem() == 1) {
            return;
        }

        viewPager.setCurrentItem(1);
    }

    private void onTabQuestionnaireClicked(View view) {
        if (viewPager.getCurrentItem() == 2) {
            return;
        }

        viewPager.setCurrentItem(2);
    }

    private void initViews() {
        PageTotalYiJianAndWenJuan page = this;

        backView = findViewById(R.id.BACK_1);

        tabAll = findViewById(R.id.TAB_ALL);
        tabSuggest = findViewById(R.id.TAB_SUGGEST);
        tabQuestionnaire = findViewById(R.id.TAB_QUESTIONNAIRE);
        indicatorView = findViewById(R.id.INDICATOR_VIEW);
        countText = findViewById(R.id.COUNT_TEXT);

        viewPager = findViewById(R.id.viewPager);
        // ViewPager2 hosts its pages in an internal RecyclerView as its first child; turning off
        // its over-scroll effect removes the edge glow when swiping past the first or last page.
        View v = viewPager.getChildAt(0);
        if (v instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) v;
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        }

        backView.setOnClickListener(view -> page.onBackClicked(view));

        pageAdapter = new PageAdapter();
        viewPager.setAdapter(pageAdapter);

        tabAll.setOnClickListener(view -> page.onTabAllClicked(view));
        tabSuggest.setOnClickListener(view -> page.onTabSuggestClicked(view));
        tabQuestionnaire.setOnClickListener(view -> page.onTabQuestionnaireClicked(view));
        // Keeps the tab styling in step with the pager whether the page changed by swipe or by tab
        // click.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                PageTotalYiJianAndWenJuan.selectTab(page, position);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before the request, because the load callback uses viewPager,
        // pageAdapter and pageHolders. Until the data arrives every page shows only its
        // empty-state row.
        super.onCreate(savedInstanceState);
        AppUtils.setLightStatusBar(this, true);
        setContentView(R.layout.ui_total_yi_jian_and_wen_juan);

        initViews();

        PageTotalYiJianAndWenJuan page = this;
        DataLoadRequest request = new DataLoadRequest(this);
        Customer.getInstance().acceptAsync(request, (code, data) -> page.onDataLoaded(code, data));
    }

    /**
     * Three fixed pages; the view type equals the position, so each page gets its own holder and
     * its own ItemAdapter type instead of sharing a recycled one.
     */
    public class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageHolder> {

        @Override
        public int getItemCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            bindPage(holder, position);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull PageHolder holder) {
            // countText is shared by all pages, so it shows the count of the page bound or
            // attached most recently.
            bindCount(holder);
        }

        public void bindPage(PageHolder holder, int position) {

        }

        /**
         * Shows the page's empty icon only when its list is empty and writes that list's size into
         * countText; e.g. 5 merged rows give 共5条. A holder with no adapter position matches none
         * of the branches and changes nothing.
         */
        public void bindCount(PageHolder holder) {
            int position = holder.getBindingAdapterPosition();
            if (position == 0) {
                if (mergedItems.size() > 0) {
                    holder.emptyIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.emptyIcon.setVisibility(View.VISIBLE);
                }
                countText.setText(String.format("共%d条", mergedItems.size()));

            } else if (position == 1) {
                if (suggestList.size() > 0) {
                    holder.emptyIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.emptyIcon.setVisibility(View.VISIBLE);
                }
                countText.setText(String.format("共%d条", suggestList.size()));

            } else if (position == 2) {
                if (questionnaireList.size() > 0) {
                    holder.emptyIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.emptyIcon.setVisibility(View.VISIBLE);
                }
                countText.setText(String.format("共%d条", questionnaireList.size()));
            }
        }

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Logger.log("@@ PageAdapter.onCreateViewHolder.viewType: " + viewType);
            View view = LayoutInflater.from(PageTotalYiJianAndWenJuan.this)
                    .inflate(R.layout.ui_item_page_yi_jian_and_wen_juan, parent, false);
            PageHolder holder = new PageHolder(view, viewType);
            // viewType is the page position 0 to 2, so this records each page's holder for
            // onDataLoaded to refresh.
            pageHolders[viewType] = holder;

            return holder;
        }

        public class PageHolder extends BaseViewHolder {

            public RecyclerView recyclerView;
            public ImageView emptyIcon;

            public PageHolder(@NonNull View itemView, int viewType) {
                super(itemView);
                setupRecycler(viewType);
            }

            private void setupRecycler(int viewType) {
                recyclerView = itemView.findViewById(R.id.RECYCLER);
                emptyIcon = itemView.findViewById(R.id.EMPTY_ICON);

                LinearLayoutManager layoutManager = new LinearLayoutManager(PageTotalYiJianAndWenJuan.this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(new ItemAdapter(viewType));
            }
        }
    }

    /**
     * Rows for one page: type 0 reads mergedItems, 1 suggestList and 2 questionnaireList. The
     * lists belong to the activity and are read on each call, so notifyDataSetChanged after a
     * rebuild is enough.
     */
    public class ItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        public int type;   // 0=第一页, 1=宜见, 2=问卷

        public ItemAdapter(int type) {
            this.type = type;
        }

        @Override
        public int getItemCount() {
            // One row per entry plus a trailing empty-state row; e.g. 2 suggestions give 3 rows on
            // page 1, and an empty list still gives the single empty-state row.
            int size = 0;
            switch (type) {
                case 0:
                    size = mergedItems.size();
                    break;
                case 1:
                    size = suggestList.size();
                    break;
                case 2:
                    size = questionnaireList.size();
                    break;
                default:
                    return 0;
            }
            return size + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Row view types are 31 for a suggestion, 32 for a questionnaire and -1 for the
            // trailing empty-state row; on the combined page the ListItem chooses between 31 and
            // 32.
            switch (type) {
                case 0:
                    if (position < mergedItems.size()) {
                        ListItem item = (ListItem) mergedItems.get(position);
                        return item.getType();
                    } else {
                        return -1;
                    }

                case 1:
                    if (position < suggestList.size()) {
                        return 31;
                    } else {
                        return -1;
                    }

                case 2:
                    if (position < questionnaireList.size()) {
                        return 32;
                    } else {
                        return -1;
                    }

                default:
                    return -1;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(BaseViewHolder holder, int position) {

            // The type comes from the bound holder's getItemType, so the branch follows the holder
            // that was actually created for this row.
            int itemType = holder.getItemType();
            if (itemType < 0) {
                // The empty-state row shows a hint only for a list that is empty: on the combined
                // page both hints can show, on the other pages only that page's hint.
                EmptyHolder eHolder = (EmptyHolder) holder;

                if (type == 0) {
                    if (suggestList.size() > 0) {
                        eHolder.suggestEmptyView.setVisibility(View.GONE);
                    } else {
                        eHolder.suggestEmptyView.setVisibility(View.VISIBLE);
                    }

                    if (questionnaireList.size() > 0) {
                        eHolder.questionnaireEmptyView.setVisibility(View.GONE);
                    } else {
                        eHolder.questionnaireEmptyView.setVisibility(View.VISIBLE);
                    }

                } else if (type == 1) {
                    eHolder.questionnaireEmptyView.setVisibility(View.GONE);

                    if (suggestList.size() > 0) {
                        eHolder.suggestEmptyView.setVisibility(View.GONE);
                    } else {
                        eHolder.suggestEmptyView.setVisibility(View.VISIBLE);
                    }

                } else if (type == 2) {
                    eHolder.suggestEmptyView.setVisibility(View.GONE);

                    if (questionnaireList.size() > 0) {
                        eHolder.questionnaireEmptyView.setVisibility(View.GONE);
                    } else {
                        eHolder.questionnaireEmptyView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }

            if (type == 0) {   // 第1页
                // On the combined page the position is translated through the ListItem into a row
                // type and an index into the matching list; e.g. ListItem(32, 4) binds
                // questionnaireList entry 4.
                ListItem item = (ListItem) mergedItems.get(position);
                itemType = item.getType();
                position = item.getIndex();
            }

            if (itemType == 31) {   // 宜简
                SuggestionHolder sHolder = (SuggestionHolder) holder;
                Suggestion suggestion = (Suggestion) suggestList.get(position);

                // Suggestion rows show the customer's own avatar and name; only the date and
                // content vary per row.
                AppUtils.loadCustomerAvatar(sHolder.avatar, PageTotalYiJianAndWenJuan.this);
                sHolder.nameText.setText(Customer.getInstance().getName());
                sHolder.dateText.setText(suggestion.getDate());
                sHolder.contentText.setText(suggestion.getContent());

            } else if (itemType == 32) {   // 问卷
                QuestionHolder qHolder = (QuestionHolder) holder;
                Questionnaire questionnaire = (Questionnaire) questionnaireList.get(position);

                qHolder.timeText.setText(questionnaire.getTargetTime());
                qHolder.countText.setText(String.format("共%d个问题", questionnaire.getQuestionCount()));
                // Rows are recycled, so option lines added for an earlier questionnaire are
                // removed before new ones are added.
                qHolder.optionsLayout.removeAllViews();

                String shopId = questionnaire.getShopId();
                Shop shop = Customer.getInstance().getFavouriteShopByKey(shopId);
                // The shop image is loaded only when the questionnaire's shop id resolves to a
                // favourite shop.
                if (shop != null) {
                    AppUtils.loadShopImage(shopId, qHolder.avatar, PageTotalYiJianAndWenJuan.this,
                            shop.getImageUrl());
                }

                for (int i = 0; i < questionnaire.getQuestionCount(); i++) {
                    QuestionInfo question = questionnaire.getQuestion(i);

                    // Builds one line per question: number, dot, title, six spaces, then each
                    // option followed by " / ".
                    StringBuffer buffer = new StringBuffer(1024);
                    buffer.append(i + 1);
                    buffer.append('.');
                    buffer.append(question.getTitle());
                    buffer.append("      ");

                    for (int k = 0, limit = question.getOptionCount(); k < limit; k++) {
                        buffer.append(question.getOption(k));
                        buffer.append(" / ");
                    }
                    // strip the trailing " / " separator
                    if (buffer.charAt(buffer.length() - 1) == ' ') {
                        // Deletes the last three characters; e.g. 1.T      A / B /  becomes 1.T
                        // A / B. With no options the line ends in spaces, so three of the six
                        // spaces are removed instead.
                        buffer.delete(buffer.length() - 3, buffer.length());
                    }

                    TextView textView = new TextView(PageTotalYiJianAndWenJuan.this);
                    textView.setTypeface(TextHY55.getFont());
                    textView.setTextColor(0xFF000000);
                    // The size is in points (COMPLEX_UNIT_PT), not sp, so this text does not
                    // follow the user's font-scale setting.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8.5f);
                    textView.setAlpha(0.8f);
                    textView.setText(buffer.toString());

                    qHolder.optionsLayout.addView(textView);
                }
            }
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates the layout matching the view type from getItemViewType; a type other than
            // 31, 32 or -1 yields no holder.
            if (viewType == 31) {
                View view = LayoutInflater.from(PageTotalYiJianAndWenJuan.this).
                        inflate(R.layout.ui_hong_wai_and_wen_juan_item_suggestion, parent, false);
                return new SuggestionHolder(view);

            } else if (viewType == 32) {
                View v = LayoutInflater.from(PageTotalYiJianAndWenJuan.this).
                        inflate(R.layout.ui_hong_wai_and_wen_juan_item_questionnaire, parent, false);
                return new QuestionHolder(v);

            } else if (viewType == -1) {
                View v = LayoutInflater.from(PageTotalYiJianAndWenJuan.this).
                        inflate(R.layout.ui_hong_wai_and_wen_juan_item_empty, parent, false);
                return new EmptyHolder(v);

            } else {
                return null;
            }
        }

        //-------------
        // ViewHolder
        //-------------
        public class SuggestionHolder extends BaseViewHolder {

            public ShapeableImageView avatar;
            public TextView nameText;
            public TextView contentText;
            public TextView dateText;

            public SuggestionHolder(@NonNull View itemView) {
                super(itemView);

                bindViews();
            }

            private void onItemClick(View view) {
                // Resolves the clicked row the same way bindItem does, through the ListItem index
                // on the combined page, then opens PageSuggestItems with the suggestion's id under
                // SuggestID.
                int position = getBindingAdapterPosition();
                if (type == 0) {
                    ListItem lt = (ListItem) mergedItems.get(position);
                    position = lt.getIndex();
                }

                Suggestion suggest = (Suggestion) suggestList.get(position);

                Bundle data = new Bundle();
                data.putString("SuggestID", suggest.getId());
                AppUtils.startActivityWithArgs(PageTotalYiJianAndWenJuan.this,
                        PageSuggestItems.class, data);
            }

            private void bindViews() {
                SuggestionHolder holder = this;

                avatar = itemView.findViewById(R.id.AVATAR_IMAGE);
                nameText = itemView.findViewById(R.id.NAME_TEXT);
                dateText = itemView.findViewById(R.id.DATE_TEXT);
                contentText = itemView.findViewById(R.id.CONTENT_TEXT);

                itemView.setOnClickListener(view -> holder.onItemClick(view));
            }

            @Override
            public int getItemType() {
                // bindItem casts the holder according to this value, so it must match the type
                // this holder is created for.
                return 31;
            }
        }

        public class QuestionHolder extends BaseViewHolder {

            public ShapeableImageView avatar;
            public TextView titleText;
            public TextView countText;
            public TextView timeText;
            public LinearLayout optionsLayout;

            public QuestionHolder(@NonNull View itemView) {
                super(itemView);

                bindViews();
            }

            private void onItemClick(View view) {
                // Maps the row through its ListItem on the combined page, then opens
                // PageQuestionnaire for a result with request code 1, passing EnType 1, the shop
                // id and the questionnaire id.
                int position = getBindingAdapterPosition();
                if (type == 0) {
                    ListItem lt = (ListItem) mergedItems.get(position);
                    position = lt.getIndex();
                }

                Questionnaire questionnaire = (Questionnaire) questionnaireList.get(position);

                Bundle data = new Bundle();
                data.putInt("EnType", 1);
                data.putString("ShopID", questionnaire.getShopId());
                data.putString("QuestionnaireID", questionnaire.getId());
                AppUtils.startActivityForResultWithArgs(PageTotalYiJianAndWenJuan.this,
                        PageQuestionnaire.class, 1, data);
            }

            private void bindViews() {
                QuestionHolder holder = this;

                avatar = itemView.findViewById(R.id.SHOP_IMAGE);
                timeText = itemView.findViewById(R.id.TIME_TEXT);
                titleText = itemView.findViewById(R.id.TITLE_TEXT);
                countText = itemView.findViewById(R.id.QUESTION_COUNT_TEXT);
                optionsLayout = itemView.findViewById(R.id.OPTIONS_LAYOUT);

                itemView.setOnClickListener(view -> holder.onItemClick(view));
            }

            @Override
            public int getItemType() {
                return 32;
            }
        }

        public class EmptyHolder extends BaseViewHolder {

            public View suggestEmptyView;
            public View questionnaireEmptyView;

            public EmptyHolder(@NonNull View itemView) {
                super(itemView);
                suggestEmptyView = itemView.findViewById(R.id.YI_JIAN_EMPTY);
                questionnaireEmptyView = itemView.findViewById(R.id.WEN_JUAN_EMPTY);
            }

            @Override
            public int getItemType() {
                // -1 marks the empty-state row, which bindItem handles before any list lookup.
                return -1;
            }
        }
    }
}
