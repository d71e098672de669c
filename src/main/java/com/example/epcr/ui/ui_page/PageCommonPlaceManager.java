/*
 * Manages the customer's saved places: rename, delete, reorder by dragging, and add one at the
 * coordinates passed in. The adapter reads Customer's common-place list directly and adds one
 * extra input row at the end. Each change is sent as a task through Customer.acceptAsync, and the
 * affected row is redrawn only in the callback after a result code of 1. The click handlers fill
 * the shared InputDialog or ConfirmDialog and register a confirm callback that starts the task.
 * Any successful change sets resultCode2, which finishWithResult returns when the page is left
 * with back.
 */
package com.example.epcr.ui.ui_page;

import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;
import com.example.epcr.ui.ui_element.TextHY55;

import unnamed.AddCommonPlaceTask;
import unnamed.AppUtils;
import unnamed.BaseViewHolder;
import unnamed.CommonPlace;
import unnamed.ConfirmDialog;
import unnamed.Customer;
import unnamed.DeleteCommonPlaceTask;
import unnamed.InputDialog;
import unnamed.Logger;
import unnamed.MoveCommonPlaceTask;
import unnamed.RenameCommonPlaceTask;

public class PageCommonPlaceManager extends __Activity {

    public RecyclerView placeList;
    public View backButton;
    public ItemTouchHelper touchHelper;

    public PlaceListAdapter placeAdapter;

    /**
     * Location used for a new place; both stay 0 when no arguments are passed, and onAddClicked
     * then refuses to add.
     */
    public double lat = 0,lng = 0;
    public InputDialog inputDialog;
    public ConfirmDialog confirmDialog;
    /**
     * Full-screen, focusable window that the InputDialog uses for renaming.
     */
    public PopupWindow popupWindow = new PopupWindow();

    @Override
    public void onBackPressed(){
        // Returns resultCode2, so the caller learns whether anything was changed.
        AppUtils.finishWithResult(resultCode2,this,null);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zeros removes the exit animation for every path that calls finish.
        overridePendingTransition(0,0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__layout__pagecommonplacemanager);
        AppUtils.setLightStatusBar(this,true);
        BaseBundle argpack = AppUtils.getArgsBundle(this);
        // Without an argument bundle, lat and lng keep their defaults of 0.
        if( argpack != null ){
            lat = argpack.getDouble("Lat");
            lng = argpack.getDouble("Lng");
        }
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        initViews();
    }

    private void initViews(){
        //View
        backButton = findViewById(R.id.PageCommonPlaceManager__Button_Back);
        placeList = findViewById(R.id.PageCommonPlaceManager__RecyclerView_PlaceList);
        backButton.setOnClickListener(this::onBackClicked);
        //RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        placeList.setLayoutManager(layoutManager);
        placeAdapter = new PlaceListAdapter();
        placeList.setAdapter(placeAdapter);
        //ItemTouchHelper
        touchHelper = new ItemTouchHelper(swipeCallback);
        touchHelper.attachToRecyclerView(placeList);

        inputDialog = new InputDialog(popupWindow,this);
        inputDialog.setHint("请输入新名称");

        confirmDialog = new ConfirmDialog(this);
    }

    private void onBackClicked(View v){
        AppUtils.finishWithResult(resultCode2,this,null);
    }

    /**
     * 0 until a rename, delete, add or move succeeds, then 1 for the rest of the page's life.
     */
    public int resultCode2 = 0;
    public class PlaceListAdapter extends RecyclerView.Adapter {
        //getItemCount
        @Override
        public int getItemCount() {
            // One row per place plus the trailing input row: 3 places give 4 rows, and position 3
            // is the input row.
            return Customer.getInstance().getCommonPlaceCount() + 1;
        }

        //getItemViewType
        @Override
        public int getItemViewType(int position) {
            if( position < Customer.getInstance().getCommonPlaceCount() ) return 0;//Item
            else return 1;//ItemInput
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Both holder classes extend BaseViewHolder, and bindItem dispatches on its
            // getViewType.
            bindItem((BaseViewHolder) holder,position);
        }

        //createViewHolder
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
            BaseViewHolder vh;
            switch (viewtype){
                case 0:{
                    View view = LayoutInflater.from(PageCommonPlaceManager.this).inflate(R.layout.cardlayout_placeitem, parent, false);
                    vh = new PlaceViewHolder(view);
                    break;
                }
                case 1:{
                    View view = LayoutInflater.from(PageCommonPlaceManager.this).inflate(R.layout.__cardlayout__placeiteminput, parent, false);
                    vh = new PlaceInputViewHolder(view);
                    break;
                }
                default:{
                    // getItemViewType returns only 0 or 1, so this branch is not reached from it.
                    vh = null;
                    break;
                }
            }

            return vh;
        }

        //bindViewHolder
        public void bindItem(BaseViewHolder holder, int position) {
            int item_index = position;
            switch (holder.getViewType()){
                case 0:{
                    PlaceViewHolder vh = (PlaceViewHolder)holder;
                    // Position maps straight to the place index, because the place rows come
                    // before the input row.
                    CommonPlace place = Customer.getInstance().getCommonPlace(position);
                    //设置名称
                    vh.nameText.setText(place.getName());
                    //设置卡片背景:奇数
                    if( (item_index % 2) != 0 )
                        vh.itemView.setBackgroundColor(Color.argb(4, 0, 0, 0));
                    else
                        vh.itemView.setBackgroundColor(Color.WHITE);
                    break;
                }
                case 1:{
                    break;
                }
            }
        }

        //ViewHolder
        public class PlaceViewHolder extends BaseViewHolder{

            public TextView nameText;
            public View editButton;
            public View deleteButton;

            public PlaceViewHolder(View itemView) {
                super(itemView);
                //视图
                nameText = itemView.findViewById(R.id.CardLayoutPlaceItem_TextView_Name);
                editButton = itemView.findViewById(R.id.CardLayoutPlaceItem_Button_Edit);
                deleteButton = itemView.findViewById(R.id.CardLayoutPlaceItem_Button_Delete);
                //监听器
                editButton.setOnClickListener(this::onEditClicked);
                deleteButton.setOnClickListener(this::onDeleteClicked);
            }

            @Override
            public int getViewType() {
                return 0;
            }

            private void onEditClicked(View v){
                //inputDialog
                inputDialog.setText(nameText.getText().toString());
                // Only the confirm action is registered here; the rename itself runs when the
                // dialog confirms.
                inputDialog.setOnConfirm(()->performRename());
            }
            public final void performRename(){
                // The position is read when confirm fires, not at click time, so it reflects the
                // row's current place after any moves.
                int position = getBindingAdapterPosition();
                //则查找地点
                CommonPlace place = Customer.getInstance().getCommonPlace(position);
                // Guards against a position with no place behind it; the rename is then dropped
                // after logging.
                if( place == null ){
                    Logger.log("Null pointer exception!");
                    return;
                }
                String newName = inputDialog.getInputText();
                RenameCommonPlaceTask task = new RenameCommonPlaceTask(place.getId(),newName,PageCommonPlaceManager.this);
                // The captured position is passed on, so the callback refreshes the same row.
                Customer.getInstance().acceptAsync(task, (resultcode, resultjson) -> onRenameResult(position,resultcode,resultjson));
            }
            /**
             * notifyItemChanged rebinds the row, which reads the name again from Customer's list.
             */
            public final void onRenameResult(int position,int resultcode,String reseltjson){
                do{
                    if( resultcode != 1 ) break;
                    //设置界面
                    resultCode2 = 1;
                    placeAdapter.notifyItemChanged(position);
                    inputDialog.dismiss();
                    return;
                }while(false);
                // Any code other than 1 gives a toast and leaves the dialog open.
                AppUtils.showToast("网络拥堵!",PageCommonPlaceManager.this);
            }

            public final void onDeleteClicked(View v){
                //confirmDialog
                confirmDialog.setTitle("删除选中视角");
                confirmDialog.setMessage("\t\t确定要删除此视角吗,删除视角后原数据将立刻被清除且无法被再次恢复.");
                confirmDialog.setImage(null);
                confirmDialog.setConfirmText("删除");
                confirmDialog.setCancelText("取消");
                confirmDialog.setOnConfirm(()->performDelete());
            }
            public final void performDelete(){
                // DeleteCommonPlaceTask is given the list index, not the place ID as rename uses.
                int index = getBindingAdapterPosition();
                DeleteCommonPlaceTask task = new DeleteCommonPlaceTask(index,PageCommonPlaceManager.this);
                Customer.getInstance().acceptAsync(task,(resultcode,resultjson)-> onDeleteResult(index,resultcode,resultjson) );
            }
            public final void onDeleteResult(int index,int resultcode,String resultjson){
                do{
                    if( resultcode != 1 ) break;
                    //设置界面
                    resultCode2 = 1;
                    // The row is removed by the index captured at confirm time.
                    placeAdapter.notifyItemRemoved(index);
                    confirmDialog.dismiss();
                    return;
                }while(false);
                AppUtils.showToast("网络拥堵!",PageCommonPlaceManager.this );
            }

        }
        public class PlaceInputViewHolder extends BaseViewHolder{

            public EditText nameInput;
            public View addButton;

            public PlaceInputViewHolder(View itemView) {
                super(itemView);
                //视图
                nameInput = itemView.findViewById(R.id.CardLayoutPlaceItemInput_EditText_Name);
                addButton = itemView.findViewById(R.id.CardLayoutPlaceItemInput_Button_Add);
                nameInput.setTypeface(TextHY55.getFont());
                //监听器
                addButton.setOnClickListener(this::onAddClicked);
            }

            @Override
            public int getViewType() {
                return 1;
            }

            public final void onAddClicked(View v){
                String placeName = nameInput.getText().toString();
                // An empty name is ignored before any dialog is configured.
                if( placeName == null || placeName.isEmpty() ) return;
                // Both coordinates being zero, the default when none were passed, blocks adding.
                // Negative values are valid locations.
                if( lat == 0 && lng == 0 ) return;
                //confirmDialog
                confirmDialog.setTitle("添加当前视角");
                confirmDialog.setMessage("确定要添加主页当前视角吗,添加后可点击删除按钮删除.");
                confirmDialog.setImage(null);
                confirmDialog.setConfirmText("添加");
                confirmDialog.setCancelText("取消");
                // placeName is captured now, so edits to the field after confirming are not used.
                confirmDialog.setOnConfirm(()->performAdd(placeName));
            }
            /**
             * The new place gets the page's lat/lng, which onAddClicked has checked are not both
             * zero.
             */
            public final void performAdd(String placeName){
                CommonPlace newplace = new CommonPlace();
                newplace.setName(placeName);
                newplace.setLatLng(lat,lng);
                AddCommonPlaceTask task = new AddCommonPlaceTask(newplace,PageCommonPlaceManager.this);
                Customer.getInstance().acceptAsync(task,(resultcode,resultjson)-> onAddResult(resultcode,resultjson));
            }
            private void onAddResult(int resultcode,String resultjson){
                do{
                    if( resultcode != 1 ) break;
                    //设置界面
                    nameInput.setText(null); nameInput.clearFocus();
                    //更新列表
                    placeAdapter.notifyItemInserted(Customer.getInstance().getCommonPlaceCount()-1);
                    resultCode2 = 1;
                    confirmDialog.dismiss();
                    return;
                }while(false);
                AppUtils.showToast("添加失败!",PageCommonPlaceManager.this);
            }

        }
    }

    /**
     * Collects one drag as a start position and a signed net move count. A single
     * MoveCommonPlaceTask is sent when the item is released.
     */
    public ItemTouchHelper.Callback swipeCallback = new ItemTouchHelper.Callback() {

        // -1 means no drag is in progress.
        public int dragStartPosition = -1;
        // Net rows moved in the current drag; positive means downward.
        public int moveCount = 0;

        //viewHolder非空为选中操作,为空则为释放操作
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if( viewHolder != null ){
                // The start is recorded once, when the drag begins, because onMove changes
                // positions as the row travels.
                dragStartPosition = viewHolder.getBindingAdapterPosition();
                Logger.log(String.format("In onSelectedChanged Position: %s MoveCount %s",viewHolder.getBindingAdapterPosition(),moveCount));
            }else{
                Logger.log(String.format("In onSelectedChanged Null viewHolder Positon: %s MoveCount: %s",dragStartPosition,moveCount));
                // A drag that ends where it began, such as down one row then up one, nets 0 and
                // sends nothing.
                if( moveCount == 0) return;
                //发送给服务端移动数据
                MoveCommonPlaceTask task = new MoveCommonPlaceTask( dragStartPosition,dragStartPosition + moveCount,PageCommonPlaceManager.this);
                Customer.getInstance().acceptAsync(task, (ressultcode, resultjson) -> onMoveResult(ressultcode,resultjson));
                // Reset right after sending, so the next drag starts clean even before the result
                // arrives.
                dragStartPosition = -1;
                moveCount = 0;
            }
        }

        public final void onMoveResult(int resultcode,String resultjson){
            if( resultcode == 1 ){
                resultCode2 = 1;
            }else{
                // On failure every row is rebound from Customer's list, so the shown order follows
                // that list again.
                placeAdapter.notifyDataSetChanged();
                AppUtils.showToast("网络拥堵!",PageCommonPlaceManager.this);
            }
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int position = viewHolder.getBindingAdapterPosition();
            // The input row at position count cannot be dragged.
            if( position >= Customer.getInstance().getCommonPlaceCount() ) return ItemTouchHelper.Callback.makeMovementFlags(0,0);
            Logger.log("In getMovementFlags Position: "+position);
            // Only up and down drag directions are allowed, with no swipe directions, so onSwiped
            // only logs.
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) { //viewHolder为拖动项,target为被挤压调和项
            int from = viewHolder.getBindingAdapterPosition(); //拖动项
            int to = target.getBindingAdapterPosition(); //被挤压项
            // Refusing targets at or past count keeps places from passing the input row.
            if( to >= Customer.getInstance().getCommonPlaceCount() ) return false;
            //改变count
            moveCount += (to-from);
            // Only the adapter's rows are moved here; the reorder is sent to the server once, on
            // release.
            placeAdapter.notifyItemMoved(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
            return true;
        }
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            Logger.log("In onSwiped");
        }

    };

}
