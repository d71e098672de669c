/*
 * Shows a customer-service screen with a vertical list of fixed help topics and a back button that
 * closes the screen. Tapping any row opens a web page. onCreate inflates the layout, wires the
 * views and the adapter, then fills the shared reasons list, which the inner adapter reads for its
 * item count and row text.
 */
package com.example.epcr.ui.ui_page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epcr.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseViewHolder;

public class PageKeFu extends __Activity {

	public View backButton;
	public RecyclerView reasonList;

	public	ReasonAdapter adapter;

	/**
	 * Shared by the activity and ReasonAdapter; it holds only Strings, which bindReason casts back
	 * when binding a row.
	 */
	public	List	reasons = new ArrayList<String>();

	private	void	onBackClick	(View v)
	{
		finish();
	}

	private	void	initViews	()
	{
		backButton = findViewById(R.id.back_button_ke_fu);
		reasonList = (RecyclerView)findViewById(R.id.list_view_reason);

		//  设置布局管理器
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		reasonList.setLayoutManager(layoutManager);
		//  设置适配器
		adapter = new ReasonAdapter();
		reasonList.setAdapter(adapter);

		backButton.setOnClickListener(v -> { onBackClick(v); });
	}

	public	final	void	fillReasons	()
	{
		reasons.add("找不到订单");
		reasons.add("商家长时间不发货");
		reasons.add("如何联系商家");
		reasons.add("修改收货地址");
		reasons.add("账号无法登录");
		reasons.add("如何查看物流进度");
		reasons.add("咨询其它业务");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_root_page_ke_fu);
		AppUtils.setLightStatusBar(this, true);
		initViews();
		// The adapter reads reasons on every count and bind, so filling the list after setAdapter
		// inside onCreate still feeds the first layout pass.
		fillReasons();
	}

	public	class	ReasonAdapter	extends RecyclerView.Adapter
	{
		@Override
		public int getItemCount()
		{
			return reasons.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index)
		{
			bindReason((BaseViewHolder)viewHolder, index);
		}

		public	void	bindReason	(BaseViewHolder viewHolder, int index)
		{
			// The cast holds because onCreateViewHolder creates nothing but ReasonViewHolder
			// instances.
			ReasonViewHolder	myViewHolder = (ReasonViewHolder)viewHolder;

			String		reason = (String)reasons.get(index);

			myViewHolder.textView.setText(reason);
		}

		@Override
		public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View	view = LayoutInflater.from(PageKeFu.this).inflate(R.layout.item_reason_layout, parent, false);
			return new ReasonViewHolder(view);
		}

		/**
		 *	绑定引用视图
		 */

		public	class	ReasonViewHolder	extends BaseViewHolder
		{
			public	TextView	textView;

			public	ReasonViewHolder (View itemView)
			{
				super(itemView);
				// Every row opens the same help page, and the tapped reason is not passed on.
				itemView.setOnClickListener(v -> { openHelpPage(v); });

				textView = (TextView)itemView.findViewById(R.id.reason_text_view);
			}

			private	void	openHelpPage	(View v)
			{
				// PageWebView receives the page address under the "URL" key of the argument
				// bundle.
				Bundle		bundle = new Bundle();				
				bundle.putString("URL", "https://docs.example/help/faq");
				AppUtils.startActivityWithArgs(PageKeFu.this, PageWebView.class, bundle);
			} 			
		}
	}
}
