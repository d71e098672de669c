/*
 * Account-cancellation hint screen: the confirm button only proceeds once the user has toggled an
 * agreement flag. The toggle view flips the agreed field and swaps the icon background. The policy
 * button opens the cancellation policy in PageWebView. While agreed is false, confirm shows a
 * toast and returns.
 */
package com.example.epcr.ui.ui_page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.epcr.R;

import unnamed.AppUtils;
import unnamed.Logger;

/** 账号注销提示页 */
public class PageAccountZhuXiaoHint extends AppCompatActivity
{
	// 确认注销按钮
	public View confirmView;

	// 注销协议按钮
	public View policyView;

	// 同意标记图标
	public ImageView agreeIcon;

	// 切换已同意\未同意状态按钮
	public View toggleAgreeView;

	// 已同意？
	public boolean agreed = false;

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.page_zhuxiao_activity);
		AppUtils.setLightStatusBar(this, true);

		this.initViews();
	}

	// ---------------------------------------------------------
	/** 初始化各个控件 */
	private void initViews()
	{
		agreeIcon = (ImageView)this.findViewById(R.id.agree_state_icon);
		toggleAgreeView = this.findViewById(R.id.move);
		policyView = this.findViewById(R.id.bt_policy);
		confirmView = this.findViewById(R.id.bt_confirm_zhuxiao);

		// 切换是否已同意
		toggleAgreeView.setOnClickListener((View v) -> { toggleAgree(v); } );

		// 打开注销协议页
		policyView.setOnClickListener((View v) -> { openSignOutPolicy(v); } );

		// 确认注销
		confirmView.setOnClickListener((View v) -> { confirmCancel(v); } );

	} // func

	// ------------------------------------------------
	/** 切换同意\不同意状态 */
	public final void toggleAgree(View v)
	{
		// Each click flips agreed, so an even number of clicks returns it to false.
		if(!agreed)
		{
			agreeIcon.setBackgroundResource(R.mipmap.add_state_gray);
			agreed = true;
		}
		else
		{
			agreeIcon.setBackgroundResource(R.mipmap.add_state);
			agreed = false;
		}
	}

	// ------------------------------------------------
	/** 打开注销协议页面 */
	public final void openSignOutPolicy(View v)
	{
		Logger.log("bt_policy clicked...");
		Bundle args = new Bundle();
		args.putString("URL", "http://www.app-site.example/Files/SignOutPolicy.html");
		AppUtils.startActivityWithArgs(this, PageWebView.class, args);
	}

	// ------------------------------------------------
	/** 执行注销操作 */
	public final void confirmCancel(View v)
	{
		// agreed starts false, so pressing confirm before any toggle always ends at this toast.
		if(!agreed)
		{
			AppUtils.showToast("请先同意注销政策", this);
			return;
		}

		Logger.log("执行注销");
	}

}
