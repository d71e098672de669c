/*
 * Address list screen that also acts as an address picker when started with "EnType" 2. The
 * adapter keeps no copy of its own: it reads the count and each item by position from the Customer
 * singleton, so every refresh is a notifyDataSetChanged after Customer's data changes. The list is
 * requested with an AddressListRequest whenever the window attaches. Deletes go through a shared
 * confirm dialog and a DeleteAddressRequest. The default-address switch writes the id to Customer
 * and mirrors it in defaultAddressId, which bindItem compares against each row.
 */
package com.example.epcr.ui.ui_page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;

import unnamed.AddressListRequest;
import unnamed.AppUtils;
import unnamed.BaseViewHolder;
import unnamed.ConfirmDialog;
import unnamed.Customer;
import unnamed.DeleteAddressRequest;
import unnamed.Address;
import unnamed.Logger;

/** 地址管理页面
 * 自本页面会进入下列页面：
 * <br/> - 新增地址页 {@link PageAdressAdd }
 **/
public class PageAdressManage extends __Activity
{
	// 地址列表对象
	public RecyclerView addressList;
	// 顶部栏容器标题控件
	public TextView titleView;
	// 列表项数据适配器
	public PageAdressManage.AddressAdapter addressAdapter;
	// 删除地址提示对话框
	public ConfirmDialog deleteDialog;

	// 顶部栏返回按钮
	public View backView;
	// 当前页面显示模式: 1 普通, 2 选择收货地址
	public int addressMode = 1;
	// 底部新建地址按钮
	public View addView;

	// 已设置为默认收货地址的地址id
	public String defaultAddressId = "";

	// -------------------------------------------------------
	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.page_address_manage_activity);
		AppUtils.setLightStatusBar(this, true);

		// 取页面参数
		Bundle args = AppUtils.getArgsBundle(this);
		// This must run before initViews, which sets the title from addressMode. With no args, or
		// no "EnType" key, the mode stays 1.
		if(args != null)
			this.addressMode = args.getInt("EnType", 1);
		// 初始化各个控件
		this.initViews();
		// 初始化删除对话框等
		this.initDeleteDialog();

	} // onCreate


	@Override public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// 获取地址列表
		final AddressListRequest request = new AddressListRequest(this);
		// A new list request is sent on every attach to the window, and a successful reply rebinds
		// all rows from Customer.
		Customer.getInstance().accept(request, ((err, msg) ->
		{
			onPopResult(err, msg);
		}));
	}

	// -------------------------------------------------------
	/** 初始化各个控件 */
	private void initViews()
	{
		// 获取各控件对象引用
		this.backView = this.findViewById(R.id.bt_back);
		this.titleView = (TextView)this.findViewById(R.id.tv_title);
		this.addressList = (RecyclerView)this.findViewById(R.id.rv_list);
		this.addView = this.findViewById(R.id.bt_add_address);

		// 顶部返回按钮被点击
		this.backView.setOnClickListener((View v) -> { closePage(v); } );

		// 选择收货地址模式下显示特殊标题
		if(this.addressMode == 2)
			this.titleView.setText("选择收货地址");

		// 设置地址列表项适配器
		addressAdapter = new AddressAdapter();
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		addressList.setLayoutManager(manager);
		addressList.setAdapter(addressAdapter);

		// 找到默认地址ID
		defaultAddressId = Customer.getInstance().getDefaultAddress();
		// A null default becomes "", so the equals call in bindItem cannot throw and simply
		// matches no row.
		if(defaultAddressId == null) defaultAddressId = "";

		// 点击底部“新增地址”按钮
		addView.setOnClickListener((View v) -> { openAddAddress(v); } );

	} // func_initViews

	// -------------------------------------------------------
	/** 初始化删除对话框 */
	public final void initDeleteDialog()
	{
		deleteDialog = new ConfirmDialog(this);
		deleteDialog.setTitle("删除所选地址");
		deleteDialog.setMessage("选中的地址被删除后将无法恢复,请谨慎选择您的操作.");
		deleteDialog.setExtra(null);
		deleteDialog.setLeftText("取消");
		deleteDialog.setRightText("确定");

	} // func

	// -------------------------------------------------------
	/** 关闭当前页面 */
	private void closePage(View v) { this.finish(); }

	// -------------------------------------------------------
	/** 进入添加地址页 */
	private void openAddAddress(View view)
	{
		// Request code 0 is the one handled by case 0 in onActivityResult.
		AppUtils.startActivityForResult(this, PageAdressAdd.class, 0);
	}

	// ---------------------------------------------------------
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
			case 0: // 新增地址页面的返回
				// PageAdressAdd finishes with code 1 on success. This branch only rebinds from
				// Customer's current list and sends no new list request.
				if(resultCode > 0)
					addressAdapter.notifyDataSetChanged(); // 地址列表刷新一次
			break;

		}
	}

	// ---------------------------------------------------------
	/** 获取地址列表后的刷新操作 */
	public final void onPopResult(int err, String msg)
	{
		// Any other err leaves the list as it was, with no message shown.
		if(err == 1)
			addressAdapter.notifyDataSetChanged();

	} // func_onPopResult


	// =========================================================
	/** 地址列表适配器 */
	public class AddressAdapter extends RecyclerView.Adapter
	{
		@Override
		public BaseViewHolder onCreateViewHolder(ViewGroup vg, int pos)
		{
			// Passing the parent with attach false gives the row the RecyclerView's layout params
			// without adding it to the parent, which RecyclerView does itself.
			View view = LayoutInflater.from(PageAdressManage.this).inflate(R.layout.recycleritem_addresslist, vg, false);
			return new PageAdressManage.AddressAdapter.AddressViewHolder(view);
		}

		@Override public int getItemCount()
		{
			// The count comes straight from Customer, so it changes as soon as Customer's list
			// changes, even before a notify call.
			return Customer.getInstance().getAddressCount();
		}


		/** 地址列表项 */
		public class AddressViewHolder extends BaseViewHolder
		{
			public TextView nameView; // 收货人姓名
			public TextView phoneView; //收货人手机号
			public TextView regionView; //省市区
			public TextView detailView;//详细地址
			public TextView defaultLabel; //设为默认文字标签
			public TextView editHint;//编辑
			public TextView deleteView;//（删除）
			public SwitchCompat defaultSwitch;// 设为默认按钮

			public AddressViewHolder(View itemView)
			{
				super(itemView);
				// 获取控件引用
				nameView = itemView.findViewById(R.id.tv_name);
				phoneView = itemView.findViewById(R.id.tv_phone);
				regionView = itemView.findViewById(R.id.tv_region);
				detailView = itemView.findViewById(R.id.tv_address1);
				defaultLabel = itemView.findViewById(R.id.tv_default);
				editHint = itemView.findViewById(R.id.bt_edit);//编辑
				deleteView=itemView.findViewById(R.id.bt_delete);//（删除）
				defaultSwitch = itemView.findViewById(R.id.sw_address_default);// 设为默认按钮

				// 地址项自行点击事件
				itemView.setOnClickListener((View v) -> { onItemClick(v); });

				// 设为默认按钮被点击
				defaultSwitch.setOnClickListener((View v) -> { onDefaultSwitch(v); });

				// 点击删除按钮
				deleteView.setOnClickListener((View v) -> { onDeleteClick(v); } );

			} // construct


			/* onItemClick - 点击了某个地址项 */
			private void onItemClick(View view)
			{
				// 仅在选择收货地址模式下，点选就返回
				if(addressMode != 2) return;

				// 点选指定地址
				final int pos = this.getBindingAdapterPosition();
				// The adapter position is used as an index into Customer's list, which holds only
				// if the rows were bound from that same list in the same order.
				final Address address = Customer.getInstance().getAddress(pos);

				// 返回地址选择结果
				Bundle result = new Bundle();
				// The chosen id is returned under "AddressID" with result code 1.
				result.putString("AddressID", address.getId());// 已选定的地址id
				AppUtils.finishWithResult(1, PageAdressManage.this, result);

			}

			/* onDefaultSwitch - 正式设为默认地址或取消默认 */
			private void onDefaultSwitch(View view)
			{ final int pos = this.getBindingAdapterPosition();
				// A SwitchCompat toggles its checked state before calling the click listener, so
				// isChecked is the state the user just chose.
				final boolean isChecked = defaultSwitch.isChecked();
				Logger.log(String.format("@@ %d,%b", pos, isChecked ));

				Address address = Customer.getInstance().getAddress( pos);
				if(isChecked)
				{
					// Only one id can match defaultAddressId, so the rebind below clears every
					// other row's switch and label.
					Customer.getInstance().setDefaultAddress(address.getId());
					defaultAddressId = address.getId();

					// 更新界面
					addressAdapter.notifyDataSetChanged();
				}
				else
				{
					// 取消默认地址
					String defAddressId = Customer.getInstance().getDefaultAddress();
					// 如果所选择的就是已保存的默认地址，则用户是想取消它
					if(address.getId().equals(defAddressId))
						Customer.getInstance().setDefaultAddress(null);// 置空

					defaultAddressId="";
					// 更新界面
					addressAdapter.notifyDataSetChanged();
				}// if_else

			}

			// --------------------------------------------------
			// onDeleteResult - 删除地址请求的结果
			public final void onDeleteResult(int err, String msg)
			{
				// On failure the dialog stays open with a toast, so the user can confirm again.
				if(err == 1) { addressAdapter.notifyDataSetChanged(); deleteDialog.dismiss(); }
				else AppUtils.showToast("删除失败,请重试!", PageAdressManage.this);

			} // func_onDeleteResult

			public final void requestDelete()
			{
				Logger.log("@@ PopAct2.onRightClicked...");
				// The position is read when the delete action runs, not when the delete button was
				// tapped.
				int position = this.getBindingAdapterPosition();

				Address address = Customer.getInstance().getAddress(position);
				final DeleteAddressRequest rq = new DeleteAddressRequest(address.getId(), PageAdressManage.this);
				Customer.getInstance().accept(rq, ((err, msg) ->
				{
					onDeleteResult(err, msg);
				}));
			}

			/* 点击删除按钮时弹出确认对话框 */
			public final void onDeleteClick(View view)
			{
				// One dialog is shared by all rows; each tap hands it this row's delete action.
				deleteDialog.show((() ->
				{
					requestDelete();
				} ) );
			}


		} // class__AddressViewHolder


		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder vdr, int pos)
		{
			// The adapter has a raw type, so the holder is cast here; every holder comes from
			// onCreateViewHolder as an AddressViewHolder.
			bindItem((BaseViewHolder)vdr, pos);
		}

		public void bindItem(BaseViewHolder holder, int pos)
		{
			final AddressViewHolder self = (AddressViewHolder)holder;

			// 获取地址对象
			final Address address = Customer.getInstance().getAddress(pos);

			// 填充界面数据
			self.nameView.setText(address.getReceiverName());
			self.phoneView.setText(address.getReceiverPhone());
			self.regionView.setText(address.getRegion());
			self.detailView.setText(address.getDetail());

			// 是否已设置为默认
			if(defaultAddressId.equals(address.getId()))
			{ self.defaultSwitch.setChecked(true); self.defaultLabel.setText("已设为默认"); }
			else { self.defaultSwitch.setChecked(false); self.defaultLabel.setText(""); }

			// 依据页面模式调整视图项状态
			if(addressMode == 2)
				self.editHint.setVisibility(View.VISIBLE);
			else self.editHint.setVisibility(View.INVISIBLE);

		} // func_bindItem


	} // adapter


}// class__PageAddressManager
