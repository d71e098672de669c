/*
 * Loads a copy of one shop's questionnaire chosen by the launch bundle, lists its questions in a
 * RecyclerView, and sends the filled copy through Customer on submit. onCreate must resolve store
 * and questionnaire before bindViews and setupViews attach the adapter, because getItemCount and
 * bindQuestion read the questionnaire field. Choice rows write selections straight into the
 * QuestionInfo objects when an option is clicked. Open rows write typed text into openAnswers,
 * keyed by position, and onSubmitClick copies that text into the type-3 questions before building
 * the SubmitRequest. A result code of 1 closes the page; any other code shows the returned text.
 */
package com.example.epcr.ui.ui_page;

import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;

import unnamed.AppUtils;
import unnamed.BaseViewHolder;
import unnamed.Customer;
import unnamed.QuestionInfo;
import unnamed.Questionnaire;
import unnamed.Logger;
import unnamed.Shop;
import unnamed.SubmitRequest;

/**
 * Shows one shop questionnaire as a list and submits it. Choice answers are written into the
 * question objects as options are tapped. Open answers are kept per question as typed and
 * copied into the question objects on submit.
 */
public class PageQuestionnaire extends __Activity {
    public ConstraintLayout rootLayout;
    public View backButton;
    public RecyclerView questionList;
    public QuestionAdapter adapter;
    public View submitButton;

    /**传入参数(Bundle)：
     * 1. "EnType": 取值1,2或3,默认为3
     * 2. "ShopID": 商铺的ID值,可以来自favourite店铺，也可以来自normal店铺
     * 3. "QuestionnaireID": 评论或者问卷的ID
     * **/
    public int enType = 3;
    public String shopId = null;
    public Shop store = null;
    public String questionnaireId = null;
    public Questionnaire questionnaire = null;
    /**
     * Typed text of open questions, keyed by adapter position. Entries outlive row recycling
     * because a rebound holder reloads its text from here; a question never typed into has no
     * entry.
     */
    private final SparseArray<String> openAnswers = new SparseArray<>();

    /**
     * Must run after bindViews, which finds these views and creates the adapter set here.
     */
    private void setupViews(){
        backButton.setOnClickListener(this::onBackClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        questionList.setLayoutManager(layoutManager);
        questionList.setAdapter(adapter);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onBackClick(View view){
        finish();
    }

    /**
     * Open (type 3) answers are kept as typed and copied into the questions here, so typed
     * text reaches the question only when submit is pressed.
     */
    private void onSubmitClick(View view){
        // Only store is checked: it stays null when neither shop lookup in onCreate matched
        // ShopID, or when enType was not 1, 2 or 3.
        if(store == null){
            AppUtils.showToast("数据异常,请先清理缓存数据.",this);
            return;
        }

        //获取答案
        int count = questionnaire.getQuestionCount();
        // Typed answers are kept by question index i, so row positions must match question
        // order.
        for(int i = 0; i < count; i++){
            QuestionInfo question = questionnaire.getQuestion(i);
            if(question.getType() == 3){
                // A missing entry becomes "", so every open question gets a non-null answer even
                // if its row was never shown or typed into.
                String answer = openAnswers.get(i, "");
                question.setAnswer(answer);
            }
        }

        //提交问卷
        Customer.getInstance().accept(new SubmitRequest(store,questionnaire,this),
                this::onSubmitResult);
    }

    /**
     * Callback of the submit request: code 1 closes the page; any other code keeps it open and
     * shows info, so the answers can be sent again.
     */
    public final void onSubmitResult(int code, String info){
        if(code != 1) AppUtils.showToast(info,this);
        else finish();
    }

    /**
     * The adapter is created here, so setupViews has to run after this method.
     */
    public final void bindViews(){
        backButton = findViewById(R.id.ctrl_ibtn_back);
        rootLayout = (ConstraintLayout)findViewById(R.id.ctrl_cslt_top_layout);
        questionList = (RecyclerView)findViewById(R.id.ctrl_rclv_question_list);
        adapter = new QuestionAdapter();
        submitButton = findViewById(R.id.ctrl_btn_submit);
    }

    /**
     * On each finger-down, if an EditText holds focus and the raw touch point lies outside its
     * global visible rectangle, focus is dropped. The event is still passed on normally, so the
     * tapped view handles it as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        //点击输入框以外的区域时清除输入框的焦点
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View view = getCurrentFocus();
            if(view instanceof EditText){
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                if(!rect.contains((int)ev.getRawX(),(int)ev.getRawY()))
                    view.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_questionnaire_view);
        AppUtils.setLightStatusBar(this,true);

        /** 传入参数   */
        BaseBundle args = AppUtils.getArgsBundle(this);
        // A missing EnType falls back to 3; missing ShopID or QuestionnaireID fall back to null.
        enType = args.getInt("EnType",3);
        shopId = args.getString("ShopID",null);
        questionnaireId = args.getString("QuestionnaireID",null);
        // Types 1 and 3 search favourite shops first, then normal ones; type 2 searches in the
        // reverse order. Any other value leaves store and questionnaire null, so the list shows no
        // rows and submit shows the toast.
        if(enType == 3){
            store = Customer.getInstance().getFavouriteShopByKey(shopId);
            if(store == null) store = Customer.getInstance().getShopByKey(shopId);
            // The copy is what the adapter edits and what onSubmitClick sends.
            if(store != null) questionnaire = store.getQuestionnaireById(questionnaireId).copy();  /*主动拷贝*/
        }else if(enType == 2){
            store = Customer.getInstance().getShopByKey(shopId);
            if(store == null) store = Customer.getInstance().getFavouriteShopByKey(shopId);
            if(store != null) questionnaire = store.getQuestionnaireById(questionnaireId).copy();
        }else if(enType == 1){
            store = Customer.getInstance().getFavouriteShopByKey(shopId);
            if(store == null) store = Customer.getInstance().getShopByKey(shopId);
            if(store != null) questionnaire = store.getQuestionnaireById(questionnaireId).copy();
        }

        // The adapter must exist before setupViews attaches it.
        bindViews();
        setupViews();
    }


    /**
     * One row per question, in questionnaire order, so the row position doubles as the question
     * index used by openAnswers and onSubmitClick.
     */
    public class QuestionAdapter extends RecyclerView.Adapter{
        public class QuestionViewHolder extends BaseViewHolder{
            public TextView questionText;
            public TextView typeLabel;
            public LinearLayout optionsContainer;
            public EditText answerInput;
            /**
             * Position whose typed text the watcher stores. It is -1 while a row is being rebound
             * and for choice rows, so text set by bindQuestion is not saved under a stale
             * position.
             */
            public int boundPosition = -1;

            /** 3-显示输入框; 其他-显示选项列表 **/
            public void setInputMode(int mode){
                if(mode == 3){
                    optionsContainer.setVisibility(View.GONE);
                    answerInput.setVisibility(View.VISIBLE);
                }else{
                    optionsContainer.setVisibility(View.VISIBLE);
                    answerInput.setVisibility(View.GONE);
                }
            }

            public QuestionViewHolder(@NonNull View itemView) {
                super(itemView);
                questionText = (TextView)itemView.findViewById(R.id.ctrl_txt_question_text);
                typeLabel = (TextView)itemView.findViewById(R.id.ctrl_txt_question_type);
                optionsContainer = (LinearLayout) itemView.findViewById(R.id.ctrl_llyt_options_container);
                answerInput = (EditText)itemView.findViewById(R.id.ctrl_edit_input_answer);
                // One watcher per holder, added once; it reads boundPosition when it fires, so the
                // same watcher serves whatever question the holder is bound to.
                answerInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable s) {
                        // The guard drops changes made while boundPosition is -1, e.g. the setText
                        // during rebinding.
                        if(boundPosition >= 0) openAnswers.put(boundPosition, s.toString());
                    }
                });
            }
        }

        /** 选项的点击事件 **/
        public static void onOptionClick(QuestionInfo question,int k,
                                     QuestionViewHolder holder, ImageView imageView,
                                     View view){
            // Type 1 acts as a radio group. The icon of the option at getCheckedIndex (negative
            // when none) is reset, then the tapped option is marked. Tapping the checked option
            // again keeps it checked. Example: option 2 checked and option 0 tapped makes option 2
            // unselected, option 0 selected, and calls setSelected(0).
            if(question.getType() == 1){
                int index = question.getCheckedIndex();
                if(index != k && index >= 0){
                    // Child index equals option index because bindQuestion adds one option view
                    // per option, in order.
                    View container = holder.optionsContainer.getChildAt(index);
                    ((ImageView)container.findViewById(R.id.ctrl_img_icon))
                            .setImageResource(R.drawable.background_circle_unselected);
                }
                imageView.setImageResource(R.drawable.background_circle_selected);
                question.setSelected(k);
            }else if(question.getType() == 2){
                // Type 2 toggles only the tapped option; the other options keep their state.
                if(question.isSelected(k)) {
                    question.setSelectedAt(k, false);
                    imageView.setImageResource(R.drawable.background_circle_unselected);
                }else{
                    question.setSelectedAt(k, true);
                    imageView.setImageResource(R.drawable.background_checkbox_selected);
                }
            }
        }

        @NonNull
        @Override
        public BaseViewHolder
        onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, so RecyclerView can add the row itself
            // with the layout parameters from the parent.
            View rootView = LayoutInflater.from(PageQuestionnaire.this)
                    .inflate(R.layout.item_questionnaire_item,parent,false);
            return new QuestionViewHolder(rootView);
        }

        /** 绑定布局和数据 **/
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindQuestion((BaseViewHolder)holder,position);
        }

        public void bindQuestion(BaseViewHolder holder,int position){
            Logger.log("@@ onBindViewHolder.position: "+position);
            //view
            QuestionViewHolder viewHolder = (QuestionViewHolder)holder;
            // Cleared before any setText below, so a recycled holder's watcher cannot write this
            // row's text under its previous position.
            viewHolder.boundPosition = -1;
            QuestionInfo question = questionnaire.getQuestion(position);
            viewHolder.questionText.setText((position+1)+". "+question.getTitle());
            if(question.getType() == 1){
                viewHolder.typeLabel.setText("单选");
                viewHolder.setInputMode(1);
            } else if(question.getType() == 2){
                viewHolder.typeLabel.setText("多选");
                viewHolder.setInputMode(2);
            }else if(question.getType() == 3){
                viewHolder.typeLabel.setText("开放");
                viewHolder.setInputMode(3);
                viewHolder.answerInput.setHint(question.getHint()); /*默认的提示*/
                // Restores earlier typed text, or empty text, from openAnswers; the watcher
                // ignores this change because boundPosition is still -1.
                viewHolder.answerInput.setText(openAnswers.get(position, ""));
                viewHolder.boundPosition = position;
                // Open rows stop here, so the option container is neither cleared nor filled for
                // them; it stays hidden.
                return;
            }
            //options container
            viewHolder.optionsContainer.removeAllViews();

            int count = question.getOptionCount();
            for(int i = 0; i < count; i++){
                String optionText = question.getOption(i);
                View layout = LayoutInflater.from(PageQuestionnaire.this)
                        .inflate(R.layout.item_questionnaire_option,null);
                ImageView optionIcon = (ImageView)layout.findViewById(R.id.ctrl_img_icon);
                TextView optionText_ = (TextView)layout.findViewById(R.id.ctrl_txt_title);
                // Only selected options get an icon set here; the rest keep the icon the option
                // layout is inflated with.
                if(question.isSelected(i)) {
                    optionIcon.setImageResource(question.getType() == 2
                            ? R.drawable.background_checkbox_selected
                            : R.drawable.background_circle_selected);
                }
                optionText_.setText(optionText);
                viewHolder.optionsContainer.addView(layout);
                // Effectively final copy of the loop index, captured by the click lambda.
                int k = i;
                layout.setOnClickListener(
                        (View view)->{
                        onOptionClick(question,k,viewHolder,optionIcon,view);
                    });
            }
        }

        @Override
        public int getItemCount() {
            // Zero rows until onCreate has loaded a questionnaire.
            if(questionnaire == null) return 0;
            else return questionnaire.getQuestionCount();
        }
    }
}
