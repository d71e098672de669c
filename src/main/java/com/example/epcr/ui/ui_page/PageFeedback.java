/*
 * Shows a feedback conversation and lets the user send text or an image. feedbackItems holds
 * JSONObjects with an optional "FeedbackID" and an "Item" string. The Item's first character picks
 * the row layout, and its text after the first space is what is shown. Past items come from
 * LoadFeedbackTask on create, and a sent text is appended as "C: <text>" when the send succeeds.
 * An image is handled in three steps: a "$Image" SendFeedbackTask returns a FeedbackID and Token,
 * the picked file is compressed and uploaded to feedback/<id>.png, and "C: $Image" is appended,
 * which a text row draws as an image.
 */
package com.example.epcr.ui.ui_page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.BaseViewHolder;
import unnamed.Customer;
import unnamed.ImageUploader;
import unnamed.LoadFeedbackTask;
import unnamed.Logger;
import unnamed.ImageCompressor;
import unnamed.SendFeedbackTask;

public class PageFeedback extends __Activity {

    public EditText inputText;
    public View sendButton,pickImageButton;
    public RecyclerView feedbackList;
    public FeedbackAdapter feedbackAdapter;
    public PopupWindow popupWindow = new PopupWindow();
    /**
     * Shared by the adapter and every callback; each entry is a JSONObject, cast back on read.
     */
    public List feedbackItems = new ArrayList();
    /**
     * Built after initViews; the row delete buttons use it.
     */
    public ImageUploader imageUploader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__layout__pagefeedback);
        AppUtils.setLightStatusBar(this,true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        initViews();
        //初始化ImageUploader
        imageUploader = new ImageUploader(popupWindow,this);
        //加载反馈界面
        LoadFeedbackTask task = new LoadFeedbackTask(this);
        // Past items are appended when this result arrives, after the views already exist.
        Customer.getInstance().acceptAsync(task,this::onFeedbackLoaded);
    }

    //ViewInit
    private void initViews(){
        feedbackList = findViewById(R.id.PageFeedback__RecyclerView_FeedbackList);
        inputText = findViewById(R.id.PageFeedback__EditText_InputText);
        pickImageButton = findViewById(R.id.PageFeedback__Button_PickImage);
        sendButton = findViewById(R.id.PageFeedback__Button_Send);
        //RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        feedbackList.setLayoutManager(layoutManager);
        feedbackAdapter = new FeedbackAdapter();
        feedbackList.setAdapter(feedbackAdapter);
        //Listener
        pickImageButton.setOnClickListener(this::onPickImageClicked);
        sendButton.setOnClickListener(this::onSendClicked);
    }

    //ClickEvent
    private void onSendClicked(View v){
        String feedbackItem = inputText.getText().toString();
        SendFeedbackTask task = new SendFeedbackTask(feedbackItem,this);
        // The sent text is captured, so the appended item matches what was sent even if the field
        // changes before the result.
        Customer.getInstance().acceptAsync(task,(resultcode, resultjson)-> onFeedbackSent(feedbackItem,resultcode,resultjson) );
    }
    private void onPickImageClicked(View v){
        // API 33 and up use the system photo picker. Older versions go through
        // Logger.openImagePicker with the same request code 0, so both land in the same branch of
        // onActivityResult.
        if( Build.VERSION.SDK_INT >= 33 ){
            Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType("image/*");
            startActivityForResult(intent,0);
        }else{
            Logger.openImagePicker(0,this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick that returns no Intent, such as a cancelled one, does nothing.
        if( data == null ) return;
        //onResult
        if( requestCode == 0 ){
            String imagePath = Logger.getImagePath(data,this);
            Logger.log(imagePath);
            // The "$Image" marker is sent first; its result carries the FeedbackID and Token that
            // the upload needs.
            SendFeedbackTask task = new SendFeedbackTask("$Image",this);
            Customer.getInstance().acceptAsync(task,(resultcode,resultjson)-> onImageQueried(imagePath,resultcode,resultjson) );
        }
    }

    public final void onFeedbackSent(String feedbackItem,int resultcode,JSONObject resultjson){
        do{
            if( resultcode != 1 ) break;
            try{
                JSONObject newItem = new JSONObject();
                // The "C: " prefix makes getItemViewType choose the text row, and bindItem shows
                // the text after the space.
                newItem.put("Item",String.format("C: %s",feedbackItem));
                feedbackItems.add(newItem);
                inputText.setText(null);
                feedbackAdapter.notifyItemInserted(feedbackItems.size() - 1);
                feedbackList.smoothScrollToPosition(feedbackItems.size() - 1);
            }catch (Exception ex){}
            AppUtils.hideEditTextKeyboard(this,inputText);
            return;
        }while(false);
    }

    public final void onFeedbackLoaded(int resultcode,JSONObject resultjson){
        do{
            // A failed load returns without changing the list.
            if( resultcode != 1 ) return;
            JSONArray ptsArray = Logger.getArray(resultjson,"Feedback");
            int ptsCount = ptsArray.length();
            for(int i=0;i<ptsCount;++i){
                JSONObject ptsItem = Logger.getObject(ptsArray,i);
                String feedbackID = Logger.getString(ptsItem,"_id");
                String feedbackItem = Logger.getString(ptsItem,"Item");
                try{
                    JSONObject newItem = new JSONObject();
                    newItem.put("FeedbackID",feedbackID);
                    newItem.put("Item",feedbackItem);
                    feedbackItems.add(newItem);
                    // The whole list is redrawn after each appended item.
                    feedbackAdapter.notifyDataSetChanged();
                }catch (Exception ignored){}
            }
            return;
        }while(false);
    }

    public final void onImageQueried(String imagePath, int resultcode, JSONObject resultjson){
        if( resultcode == 1 ){
            //uploadImage
            ImageCompressor.compress(imagePath,this,fimage -> uploadImage(resultjson,fimage) );
        }
    }

    public final void uploadImage(JSONObject resultjson,File image){
        // A null file from the compressor stops here with a toast, before any upload.
        if( image == null ){
            AppUtils.showToast("图片上传失败!",this);
            return;
        }
        //上传到查询成功时的返回Token,的字符串
        String feedbackid,remotepath;
        feedbackid = Logger.getString(resultjson,"FeedbackID");
        // A FeedbackID of "abc" gives the remote path "feedback/abc.png".
        remotepath = String.format("feedback/%s.png",feedbackid);
        ImageUploader.upload(image,remotepath,Logger.getString(resultjson,"Token"),resultCode -> onImageUploaded(feedbackid,resultCode) );
    }

    public final void onImageUploaded(String feedbackID,int resultCode){
        // Any positive upload code counts as success here, while the task callbacks test for
        // exactly 1.
        if( resultCode > 0 ){
            try{
                JSONObject feedbackItem = new JSONObject();
                feedbackItem.put("FeedbackID",feedbackID);
                // "C: $Image" gives a text row, and bindItem sees "$Image" after the space and
                // switches the row to image mode.
                feedbackItem.put("Item",String.format("C: %s","$Image"));
                feedbackItems.add(feedbackItem);
                //改变列表界面
                feedbackAdapter.notifyItemInserted(feedbackItems.size()-1);
            }catch (Exception ignored){}
            //更改输入框状态
            AppUtils.hideEditTextKeyboard(this,inputText);
        }
    }

    public class FeedbackAdapter extends RecyclerView.Adapter{
        //getItemCount
        @Override
        public int getItemCount() {
            return feedbackItems.size();
        }

        //getItemViewType
        @Override
        public int getItemViewType(int position) {
            String userid;
            // Positions past the list give -1, for which onCreateViewHolder returns null.
            if( position < feedbackItems.size() ){
                userid = Logger.getString((JSONObject) feedbackItems.get(position),"Item");
                // "S: …" items use the type 1 layout; everything else, such as "C: …", uses type
                // 2.
                if( userid.startsWith("S") ) return 1;
                else return 2;
            }else{
                return -1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder,position);
        }

        //createViewHolder
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
            BaseViewHolder vh;
            switch (viewtype){
                case 1:{
                    View view = LayoutInflater.from(PageFeedback.this).inflate(R.layout.__cardlayout__feedback_item_image, parent, false);
                    vh = new ImageItemViewHolder(view);
                    break;
                }
                case 2:{
                    View view = LayoutInflater.from(PageFeedback.this).inflate(R.layout.__cardlayout__feedback_item_text, parent, false);
                    vh = new TextItemViewHolder(view);
                    break;
                }
                default:{
                    vh = null;
                    break;
                }
            }

            return vh;
        }

        //bindViewHolder
        public void bindItem(BaseViewHolder holder, int position) {
            JSONObject feedback = (JSONObject) feedbackItems.get(position);
            final String feedbackID = Logger.getString(feedback,"FeedbackID");
            String item = Logger.getString(feedback,"Item");
            // Items without an "Item" value leave the row unbound.
            if( item == null ) return;
            String[] items;
            // Everything after the first space is shown: "C: hello world" splits into "C:" and
            // "hello world", and displays "hello world". With no space the row is left unbound.
            items = item.split(" ", 2);
            if( items.length < 2 ) return;

            switch (holder.getViewType()){
                case 1:{
                    ImageItemViewHolder vh = (ImageItemViewHolder)holder;
                    //设置文字
                    vh.label.setText(items[1]);
                    break;
                }

                case 2:{
                    TextItemViewHolder vh = (TextItemViewHolder)holder;
                    //设置头像
                    AppUtils.loadCustomerAvatar(vh.thumbnail,PageFeedback.this);
                    //设置文字
                    if( "$Image".equals(items[1]) ){
                        AppUtils.loadFeedbackImage(feedbackID,vh.deleteButton,PageFeedback.this);
                        vh.showImage();
                    }else{
                        vh.textView.setText(items[1]);
                        vh.showText();
                    }
                    break;
                }
            }
        }

        //ViewHolder
        public class ImageItemViewHolder extends BaseViewHolder {

            public View container;
            public ImageView imageView;
            public ImageView deleteButton;
            public TextView label;
            public ImageItemViewHolder(View itemView) {
                super(itemView);
                //视图
                imageView = itemView.findViewById(R.id.CardLayoutFeedbackItemImage_ImageView_ImageView);
                container = itemView.findViewById(R.id.ct_box_2);
                label = itemView.findViewById(R.id.CardLayoutFeedbackItemImage_TextView_Text);
                //监听器
                deleteButton = itemView.findViewById(R.id.CardLayoutFeedbackItemImage_ImageView_Delete);
                deleteButton.setOnClickListener(this::onDeleteClicked);
            }

            private void onDeleteClicked(View v){
                // The position is read at click time, so the ID matches the row currently shown
                // there.
                int feedback_position = getBindingAdapterPosition();
                String removeID = Logger.getString((JSONObject) feedbackItems.get(feedback_position),"FeedbackID");
                // Items appended by onFeedbackSent have no "FeedbackID" key, so deleting them
                // stops here when no ID comes back.
                if( removeID == null ) return;
                imageUploader.deleteImage(removeID);
            }

            @Override
            public int getViewType() {
                return 1;
            }

        }

        public class TextItemViewHolder extends BaseViewHolder {

            public View background;
            public ImageView thumbnail;
            public ImageView deleteButton;
            public TextView textView;
            public TextItemViewHolder(View itemView) {
                super(itemView);
                //视图
                thumbnail = itemView.findViewById(R.id.CardLayoutFeedbackItemImage_ImageView_ImageView);
                background =  itemView.findViewById(R.id.CardLayoutFeedbackItemImage_Border_Transparent);
                textView = itemView.findViewById(R.id.CardLayoutFeedbackItemImage_TextView_Text);
                //监听器
                deleteButton = itemView.findViewById(R.id.CardLayoutFeedbackItemImage_ImageView_Delete);
                deleteButton.setOnClickListener(this::onDeleteClicked);
            }

            private void onDeleteClicked(View v){
                int feedback_position = getBindingAdapterPosition();
                String removeID = Logger.getString((JSONObject) feedbackItems.get(feedback_position),"FeedbackID");
                if( removeID == null ) return;
                imageUploader.deleteImage(removeID);
            }

            @Override
            public int getViewType() {
                return 2;
            }

            //设置状态
            public void showImage(){
                textView.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                background.setBackgroundColor(Color.argb(0,0,0,0));
            }
            /**
             * Restores the text look: text visible, delete view hidden, and the input background
             * shown.
             */
            public void showText(){
                textView.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                background.setBackgroundResource(R.drawable.bg_input);
            }
        }
    }
}
