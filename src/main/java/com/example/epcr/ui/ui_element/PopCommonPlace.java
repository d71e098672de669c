/*
 * Shows a popup that lists the customer's common places from the Customer instance, followed by
 * one input row for adding a new place at the map's current camera center. Tapping a place stores
 * its index in selectedIndex and runs selectListener. Dragging a place up or down reorders the
 * rows on screen and, when the drag ends, sends a RenameCommonPlaceTask with the names at the
 * start and end positions. Adding and exchanging both go through Customer.accept and report by
 * result code, where 1 means success. setMap must be called before a place is added, as the camera
 * target is read from the map.
 */
package com.example.epcr.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.example.epcr.R;

import unnamed.AddCommonPlaceTask;
import unnamed.AppUtils;
import unnamed.BaseViewHolder;
import unnamed.CommonPlace;
import unnamed.Customer;
import unnamed.Logger;
import unnamed.RenameCommonPlaceTask;
import unnamed.ResultCallback;

public class PopCommonPlace extends ConstraintLayout {

  public View closeButton;
  public ConstraintLayout contentLayout;
  public View headerView;
  public RecyclerView placeList;
  public PlaceAdapter placeAdapter;
  public View locateButton;
  public Activity activity;

  public View anchor;    // The anchor view whose keyboard will be hidden on ConstraintLayout hiding.
  public AMap map = null;
  public Runnable selectListener;
  public Runnable focusListener = null;

  // Tracks how far an item is dragged and sends the exchange once the drag ends.
  public ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      Logger.log("In getMovementFlags Position: " + viewHolder.getBindingAdapterPosition());
      // Only vertical dragging is allowed, and the zero swipe flags turn swiping off.
      return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
      int fromPos = viewHolder.getBindingAdapterPosition(), toPos = target.getBindingAdapterPosition();
      // Each step adds the distance moved, so dragOffset ends as the net move from
      // dragStartPosition. Dragging from row 2 down past rows 3 and 4 gives steps of 1 and 1 and
      // an offset of 2.
      dragOffset += toPos - fromPos;
      Logger.log(String.format("In onMove Position: %s %s.", viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition()));
      // Moves the rows on screen at each step of the drag.
      placeAdapter.notifyItemMoved(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
      Customer.getInstance().containsCommonPlaceRange(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
      return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
      Logger.log("In onSwiped");
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
      // A non-null holder means a drag has started, so its position is recorded; null means the
      // held item was released.
      if (viewHolder != null) {
        dragStartPosition = viewHolder.getBindingAdapterPosition();
        Logger.log(String.format("In onSelectedChanged Position: %s", viewHolder.getBindingAdapterPosition()));
      } else {
        Logger.log(String.format("In onSelectedChanged Positon: %s", dragStartPosition));
        // A drag that ends where it started sends nothing. With a start of 2 and an offset of 2,
        // the names at indexes 2 and 4 go into the task.
        if (dragOffset != 0) {
          CommonPlace placeSrc = Customer.getInstance().getCommonPlace(dragStartPosition);
          CommonPlace placeDst = Customer.getInstance().getCommonPlace(dragOffset + dragStartPosition);
          RenameCommonPlaceTask task = new RenameCommonPlaceTask(
              placeSrc.getName(),
              placeDst.getName(),
              activity
          );
          Customer.getInstance().accept(task, new ResultCallback() {
            @Override
            public void onResult(int code, String msg) {
              // Only a failure is reported, by a toast; on success the rows already show the new
              // order.
              if (code != 1) {
                AppUtils.showToast("Exchange error!", activity);
              }
            }
          });
          // Resetting here readies the fields for the next drag; dragStartPosition is also
          // overwritten when the next drag begins.
          dragStartPosition = -1;
          dragOffset = 0;
        }
      }
    }
  };
  /**
   * Both fields are written only by dragCallback: the position where the current drag began and
   * the net number of rows moved since then.
   */
  public int dragStartPosition = -1;
  public int dragOffset = 0;

  /**
   * Adapter position of the last tapped place, set before selectListener runs.
   */
  public int selectedIndex;

  public PopCommonPlace(Context context, AttributeSet attrs) {
    super(context, attrs);

    activity = (Activity) context;
    initViews();
    initList();
  }

  public PopCommonPlace(Context context) {
    super(context);
    activity = (Activity) context;
    initViews();
    initList();
  }

  private void initViews() {
    LayoutInflater.from(activity).inflate(R.layout.adapter_common_place_pop, this, true);
    closeButton = findViewById(R.id.close_button);
    closeButton.setOnClickListener(v -> onCloseClick(v));
    contentLayout = findViewById(R.id.content_layout);
    headerView = findViewById(R.id.header_view);
    placeList = findViewById(R.id.place_list);
    locateButton = findViewById(R.id.famous_place_button);
  }

  private void initList() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    placeList.setLayoutManager(linearLayoutManager);
    placeAdapter = new PlaceAdapter();
    placeList.setAdapter(placeAdapter);
    new ItemTouchHelper(dragCallback).attachToRecyclerView(placeList);
  }

  /**
   * INVISIBLE keeps the popup's space in the layout, and the keyboard is hidden through the anchor
   * view given to setAnchor.
   */
  public void hide() {
    setVisibility(INVISIBLE);
    AppUtils.hideKeyboard(anchor, activity);
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public void show() {
    setVisibility(VISIBLE);
  }

  public boolean isShowing() {
    return getVisibility() == VISIBLE;
  }

  /**
   * Rebinds every row, including the input row.
   */
  public void refreshPlaces() {
    placeAdapter.notifyDataSetChanged();
  }

  public void setLocateClickListener(Runnable listener) {
    locateButton.setOnClickListener(v -> runOnClick(listener, v));
  }

  public void setSelectListener(Runnable listener) {
    this.selectListener = listener;
  }

  public void setMap(AMap map) {
    this.map = map;
  }

  public void setAnchor(View anchor) {
    this.anchor = anchor;
  }

  public final void onCloseClick(View v) {
    hide();
  }

  /**
   * The listener given to setLocateClickListener must not be null, as it is run without a check.
   */
  public static void runOnClick(Runnable listener, View v) {
    listener.run();
  }

  /**
   * Rows 0 to count-1 are places (type 0), and the last row is the input row (type 1). With three
   * places there are four rows, and the input sits at position 3.
   */
  public class PlaceAdapter extends RecyclerView.Adapter {

    @Override
    public int getItemViewType(int position) {
      if (position < Customer.getInstance().getCommonPlaceCount()) {
        return 0;
      }
      return 1;
    }

    /**
     * Fills a place row with the name at its position; the input row needs no data.
     */
    public void bindItem(BaseViewHolder holder, int position) {
      if (holder.getHolderType() == 0) {
        PlaceItemHolder item = (PlaceItemHolder) holder;
        CommonPlace commonPlace = Customer.getInstance().getCommonPlace(position);
        item.label.setText(commonPlace.getName());
      } else {
        holder.getHolderType();
      }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
      return Customer.getInstance().getCommonPlaceCount() + 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (viewType == 0) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_place, parent, false);
        return new PlaceItemHolder(itemView);
      } else {
        View inputView = LayoutInflater.from(activity).inflate(R.layout.add_place_view, parent, false);
        return new PlaceInputHolder(inputView);
      }
    }

    public class PlaceInputHolder extends BaseViewHolder {

      public EditText input;
      public View addButton;

      public PlaceInputHolder(View itemView) {
        super(itemView);
        input = itemView.findViewById(R.id.place_input);
        input.setTypeface(TextHY65.getFont());
        // Gaining focus runs focusListener, if one is set; losing focus does nothing.
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
              if (focusListener != null) {
                focusListener.run();
              }
            }
          }
        });
        addButton = itemView.findViewById(R.id.add_button);
        addButton.setOnClickListener(v -> onAddClick(v));
      }

      @Override
      public int getHolderType() {
        return 1;
      }

      /**
       * An empty name only drops focus; otherwise a place is made at the map camera's center and
       * sent to Customer.accept.
       */
      public final void onAddClick(View v) {
        String name = input.getText().toString();
        if (name == null || name.isEmpty()) {
          input.clearFocus();
          return;
        }
        LatLng target = map.getCameraPosition().target;
        CommonPlace place = new CommonPlace();
        place.setName(name);
        place.setLocation(target.latitude, target.longitude);
        AddCommonPlaceTask task = new AddCommonPlaceTask(place, activity);
        Customer.getInstance().accept(task, (code, msg) -> onPlaceAdded(code, msg));
      }

      public final void onPlaceAdded(int code, String msg) {
        // On success the new place is the last one. With four places after the add, it is inserted
        // at position 3 and the list scrolls to position 4, the input row. Any other code shows a
        // toast.
        if (code == 1) {
          input.setText(null);
          input.clearFocus();
          placeAdapter.notifyItemInserted(Customer.getInstance().getCommonPlaceCount() - 1);
          placeList.scrollToPosition(Customer.getInstance().getCommonPlaceCount());
        } else {
          AppUtils.showToast("网络拥堵!", activity);
        }
      }
    }

    public class PlaceItemHolder extends BaseViewHolder {

      public TextView label;

      public PlaceItemHolder(View itemView) {
        super(itemView);
        label = itemView.findViewById(R.id.place_text);
        itemView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // May be RecyclerView.NO_POSITION if the row has no current adapter position.
            int index = PlaceItemHolder.this.getBindingAdapterPosition();
            selectedIndex = index;
            if (selectListener != null) {
              selectListener.run();
            }
          }
        });
        itemView.setOnLongClickListener(new OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            // Returning true consumes the long press, so releasing it does not also count as a
            // click.
            return true;
          }
        });
      }

      @Override
      public int getHolderType() {
        return 0;
      }
    }
  }
}
