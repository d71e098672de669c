/*
 * Displays the entries of a Suggestion looked up through Customer and posts new text to it.
 * onCreate resolves the suggestion once into suggestData, and SuggestAdapter then reads it on
 * every count, type and bind call. The views are wired only when that lookup succeeds. Sending
 * builds a SuggestItemTask from the suggestion id and the typed text and hands it to Customer,
 * whose callback onSendResult refreshes the list on code 1. Each entry is a string whose leading
 * "O" picks one of two row layouts and whose text after the first space is the shown detail.
 */
package com.example.epcr.ui.ui_page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.example.epcr.ui.ui_element.TextHY55;
import com.google.android.material.imageview.ShapeableImageView;

import unnamed.AppUtils;
import unnamed.Customer;
import unnamed.SuggestItemTask;
import unnamed.Suggestion;
import unnamed.BaseViewHolder;

/**
 * Shows the entries of one suggestion, picked by "SuggestID" in the Args bundle, and lets the user
 * append text to it.
 */
public class PageSuggestItems extends __Activity
{
    public View backView;

    public EditText inputEdit;

    public View sendButton;

    public RecyclerView suggestList;

    public SuggestAdapter adapter;

    private void onBackClicked(View view)
    {
        finish();
    }

    /**
     * Set once in onCreate. It stays null when no suggestion matches the id, and then initViews is
     * skipped and none of the view fields are assigned.
     */
    public Suggestion suggestData;

    /**
     * Callback passed to Customer.accept. Code 1 is treated as success; any other code shows a
     * toast and leaves the typed text in place so it can be sent again.
     */
    private void onSendResult(int code, String text)
    {
        if (code == 1)
        {
            // Refreshes all rows before scrolling, so the scroll target below is computed from the
            // adapter's current count.
            adapter.notifyDataSetChanged();

            AppUtils.hideKeyboard(inputEdit, this);

            // Scrolls to the last row, e.g. with 5 entries to position 4.
            suggestList.smoothScrollToPosition(adapter.getItemCount()  - 1);

            // The input is cleared only on the success path.
            inputEdit.setText(null);
        } else
        {
            AppUtils.showToast("网络拥堵!", this);
        }
    }

//---------------------------------------------------------------------------------------------------------------------------------
// CallBacks
//---------------------------------------------------------------------------------------------------------------------------------

    private void onSendClicked(View view)
    {
        String textContent = inputEdit.getText().toString();
        // isEmpty rejects only zero-length text, so input made of spaces alone is still sent.
        if (textContent.isEmpty())
        {
            AppUtils.showToast("请输入内容!", this);

            return;
        }

        // The task carries the suggestion id and the raw text. The outcome reaches onSendResult
        // through the callback instead of being returned here.
        SuggestItemTask suggestTask = new SuggestItemTask(suggestData.getSuggestId(), textContent, this);

        Customer
                .getInstance()
                .accept(suggestTask, this::onSendResult);
    }

//---------------------------------------------------------------------------------------------------------------------------------
// extended
//---------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_page_suggestions);

        AppUtils.setLightStatusBar(this, true);

        // The suggestion id comes from the launchers' Args bundle (both pass "SuggestID").
        String lastEditSuggestID = AppUtils.getArgsBundle(this).getString("SuggestID", "");

        suggestData = Customer.getInstance().getSuggestionByKey(lastEditSuggestID);

        // Returning here leaves the layout on screen with no listeners and no adapter attached.
        if (suggestData == null)
        {
            AppUtils.showToast("数据异常,请尝试清理缓存!", this);

            return;
        }

        initViews();
    }

    /**
     * Must run after setContentView and only with suggestData set, because the adapter reads
     * suggestData as soon as the list asks it for rows.
     */
    private void initViews()
    {
        backView = findViewById(R.id.btn_suggest_items_back);

        backView.setOnClickListener(this::onBackClicked);

        inputEdit = findViewById(R.id.editInput);

        inputEdit.setTypeface(TextHY55.getFont());

        sendButton = findViewById(R.id.btn_suggest_items_send);

        suggestList = findViewById(R.id.recycleSuggestItems);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        suggestList.setLayoutManager(manager);

        adapter = new SuggestAdapter();

        suggestList.setAdapter(adapter);

        sendButton.setOnClickListener(this::onSendClicked);
    }

    /**
     * Holds no copy of the entries and reads every row straight from suggestData, so
     * notifyDataSetChanged is the only way changes to the suggestion reach the screen.
     */
    public class SuggestAdapter extends RecyclerView.Adapter
    {
        @Override
        public int getItemCount()
        {
            return suggestData.getCount();
        }

        @Override
        public int getItemViewType(int position)
        {
            // Positions past the suggestion's count map to -1, which onCreateViewHolder turns into
            // the empty layout.
            if (position < suggestData.getCount())
            {
                String itemData = suggestData.getItem(position);

                // Entries starting with "O" use the second layout
                if (itemData.startsWith("O"))
                {
                    // For example, "O hi there" gives type 2 and "hi there" gives type 1.
                    return 2;
                }

                return 1;

            } else
            {
                return -1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // The cast holds because onCreateViewHolder returns only BaseViewHolder subclasses.
            bindItem((BaseViewHolder) holder, position);
        }

        public void bindItem(BaseViewHolder holder, int position)
        {
            // The branch is chosen from the holder's own fixed type, not from getItemViewType, so
            // each holder class is bound with its own cast. An EmptyHolder (-1) matches neither
            // branch and binds nothing.
            int viewType = holder.getViewType();

            int idDefaultHead = R.drawable.img_default_head;

            if (viewType == 1)
            {
                // An entry with no space shows an empty detail.
                String itemData = suggestData.getItem(position);

                // Everything after the first space is shown: "O hi there" splits into
                // ["O", "hi there"] and displays "hi there".
                String[] sp = itemData.split(" ", 2);

                SuggestTextHolder suggestHolder = (SuggestTextHolder) holder;

                // Every row loads the same default head image. Glide.with ties the request to this
                // activity's lifecycle.
                com.bumptech.glide.Glide.with(PageSuggestItems.this)
                        .load(idDefaultHead)
                        .into(suggestHolder.avatar);

                // The name comes from the current Customer and the address field shows the
                // suggestion's sender, so both values are the same on every row of one suggestion.
                suggestHolder.nameText.setText(Customer.getInstance().getName());

                suggestHolder.addressText.setText(suggestData.getSender());

                suggestHolder.detailText.setText(sp.length > 1 ? sp[1] : "");

            } else if (holder.getViewType() == 2)
            {
                String itemData = suggestData.getItem(position);

                String[] sp = itemData.split(" ", 2);

                // Same fill as the type 1 branch, using SuggestHolder's views.
                SuggestHolder suggestHolder = (SuggestHolder) holder;

                com.bumptech.glide.Glide.with(PageSuggestItems.this)
                        .load(idDefaultHead)
                        .into(suggestHolder.avatar);

                suggestHolder.nameText.setText(Customer.getInstance().getName());

                suggestHolder.addressText.setText(suggestData.getSender());

                suggestHolder.detailText.setText(sp.length > 1 ? sp[1] : "");
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // These values match getItemViewType: 1 and 2 pick the two entry layouts, and anything
            // else gets the empty layout.
            if (viewType == 1)
            {
                View suggestTextView = LayoutInflater.from(PageSuggestItems.this).inflate(R.layout.shape_item_suggest_text, parent, false);

                return new SuggestTextHolder(suggestTextView);

            } else if (viewType == 2)
            {
                View suggestView = LayoutInflater.from(PageSuggestItems.this).inflate(R.layout.shape_item_suggest, parent, false);

                return new SuggestHolder(suggestView);
            } else
            {
                View otherView = LayoutInflater.from(PageSuggestItems.this).inflate(R.layout.shape_item_suggest_empty, parent, false);

                return new EmptyHolder(otherView);
            }
        }

        /**
         * Looks up its four views once at creation so bindItem only sets content. Its getViewType
         * constant is the value bindItem switches on.
         */
        public class SuggestTextHolder extends BaseViewHolder
        {
            public ShapeableImageView avatar;

            public TextView nameText, addressText, detailText;

            public SuggestTextHolder(View itemView)
            {
                super(itemView);

                avatar = itemView.findViewById(R.id.imgShopsHead);

                nameText = itemView.findViewById(R.id.textShopsName);

                addressText = itemView.findViewById(R.id.textSuggestSender);

                detailText = itemView.findViewById(R.id.textShopLevel);
            }

            @Override
            public int getViewType()
            {
                return 1;
            }
        }

        /**
         * Uses the same view ids as SuggestTextHolder in a different layout and reports type 2.
         */
        public class SuggestHolder extends BaseViewHolder
        {
            public ShapeableImageView avatar;

            public TextView nameText, addressText, detailText;

            public SuggestHolder(View itemView)
            {
                super(itemView);

                avatar = itemView.findViewById(R.id.imgShopsHead);

                nameText = itemView.findViewById(R.id.textShopsName);

                addressText = itemView.findViewById(R.id.textSuggestSender);

                detailText = itemView.findViewById(R.id.textShopLevel);
            }

            @Override
            public int getViewType()
            {
                return 2;
            }
        }

        /**
         * Holds no views. Its type -1 matches no branch in bindItem.
         */
        public class EmptyHolder extends BaseViewHolder
        {
            public EmptyHolder(View itemView)
            {
                super(itemView);
            }

            @Override
            public int getViewType()
            {
                return -1;
            }
        }
    }
}
