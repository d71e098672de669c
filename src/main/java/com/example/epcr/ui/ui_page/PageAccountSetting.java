/*
 * Account settings screen that opens a policy page, a support page or the cancel-account flow for
 * each settings row, and logs the user out. onCreate sets the layout and status bar, then
 * initViews looks up every view and attaches one click handler per row. Most rows open PageWebView
 * with a bundle holding one "URL" string. The agreement tip text gets two clickable spans that
 * open the same owner and dispute pages as their rows do. Logout clears the food data repository
 * and the current customer, opens WelcomePage and finishes this page.
 */
package com.example.epcr.ui.ui_page;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.epcr.R;
import com.example.epcr.ui.ui_element.SettingUI;

import unnamed.AppUtils;
import unnamed.Customer;
import unnamed.FoodDataRepository;

/**
 * The public view fields are filled only in initViews, so they stay null until onCreate has run.
 */
public class PageAccountSetting extends __Activity
{
	// 返回按钮
	public View backButton;

	// 顶部客服按钮
	public View customerServiceView;

	// 注销账号项
	public SettingUI cancelAccountItem;

	// 第三方SDK清单项
	public SettingUI sdkListItem;

	// 隐私政策项
	public SettingUI privacyPolicyItem;

	// 服务与交易规则项
	public SettingUI serviceRulesItem;

	// 运营规则项
	public SettingUI operatorRulesItem;

	// 商家入驻协议
	public SettingUI ownerPolicyItem;

	// 交易纠纷处理原则项
	public SettingUI disputePolicyItem;

	// 退出登录项
	public SettingUI logoutItem;

	// 入驻及纠纷协议提示文本控件
	public TextView agreementText;

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there searches this
		// content view.
		this.setContentView(R.layout.page_personalseting_activity);
		AppUtils.setLightStatusBar(this, true);
		this.initViews(); // 初始化各个控件

	} // onCreate

	// ---------------------------------------------------------
	/** 初始化各个控件 */
	private void initViews()
	{
		backButton = this.findViewById(R.id.bt_back);
		customerServiceView = this.findViewById(R.id.bt_customer_service);
		// The casts assume these ids are SettingUI views in the layout; a view of another type
		// would throw ClassCastException here.
		cancelAccountItem = (SettingUI)this.findViewById(R.id.si_zhuxiao);
		sdkListItem = (SettingUI)this.findViewById(R.id.si_sdk_list);
		privacyPolicyItem = (SettingUI)this.findViewById(R.id.si_privacy_policy);
		serviceRulesItem = (SettingUI)this.findViewById(R.id.si_service_rule);
		operatorRulesItem = (SettingUI)this.findViewById(R.id.si_shuying_guize);
		ownerPolicyItem = (SettingUI)this.findViewById(R.id.si_shangjia_policy);
		disputePolicyItem = (SettingUI)this.findViewById(R.id.si_disp_policy);
		logoutItem = (SettingUI)this.findViewById(R.id.si_logout);
		agreementText = (TextView)this.findViewById(R.id.tv_agreement_tip);

		// 使文本中的链接可点击
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		// 清除点击后的背景颜色
		agreementText.setHighlightColor(Color.TRANSPARENT);

		// 关闭页面
		backButton.setOnClickListener((View v) -> { closePage(v); } );

		// 客服服务
		customerServiceView.setOnClickListener((View v) -> { openCustomerService(v); } );

		// 注销账号
		cancelAccountItem.setOnClickListener((View v) -> { openCancelAccount(v); } );

		// SDK清单
		sdkListItem.setOnClickListener((View v) -> { openSdkList(v); } );

		// 隐私政策
		privacyPolicyItem.setOnClickListener((View v) -> { openPrivacyPolicy(v); } );

		// 入驻协议
		ownerPolicyItem.setOnClickListener((View v) -> { openOwnerPolicy(v); } );

		// 服务与交易规则
		serviceRulesItem.setOnClickListener((View v) -> { openServiceRules(v); } );

		// 运营规则
		operatorRulesItem.setOnClickListener((View v) -> { openOperatorRules(v); } );

		// 纠纷处理规则
		disputePolicyItem.setOnClickListener((View v) -> { openDisputePolicy(v); } );

		// 退出登录项
		logoutItem.setOnClickListener((View v) -> { logout(v); } );

		// ----------------------------------------------
		// 填充 agreementText 文本控件文本
		// ----------------------------------------------
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		// The span offsets below index into this exact string, so any change to its wording must
		// also change those four numbers.
		String strContent = "关于入驻及交易纠纷问题,请仔细阅读《平台商家入驻协议》和《产生交易纠纷处理原则》";
		stringBuilder.append(strContent);

		// Opens the same page as openOwnerPolicy, so the inline link and the settings row lead to
		// one place.
		ClickableSpan sp0 = new ClickableSpan()
		{
			@Override public void onClick(@NonNull View view)
			{
				Bundle args = new Bundle();
				args.putString("URL", "http://www.app-site.example/Files/OwnerEnterPolicy2.html");
				AppUtils.startActivityWithArgs(PageAccountSetting.this, PageWebView.class, args);
			} // onClick

			// 设置链接文字颜色并去掉下划线
			@Override public void updateDrawState(@NonNull TextPaint ds)
			{
				// super applies the default link colour and underline from the paint; the two
				// calls after it override both.
				super.updateDrawState(ds);
				ds.setColor(Color.rgb(241, 115, 38));
				ds.setUnderlineText(false);
			}

		};

		// Opens the same page as openDisputePolicy.
		ClickableSpan sp1 = new ClickableSpan()
				{
					@Override public void onClick(@NonNull View view)
					{
						Bundle args = new Bundle();
						args.putString("URL", "http://www.app-site.example/Files/DisputeHandlePolicy.html");
						AppUtils.startActivityWithArgs(PageAccountSetting.this, PageWebView.class, args);
					} // onClick

					// 设置链接文字颜色并去掉下划线
					@Override public void updateDrawState(@NonNull TextPaint ds)
					{
						super.updateDrawState(ds);
						ds.setColor(Color.rgb(241, 115, 38));
						ds.setUnderlineText(false);
					}

				};
		// Counting chars from 0, the first 《 is at 17 and its 》 at 26, so [17,27) covers
		// 《平台商家入驻协议》; the second 《 is at 28 and the string is 40 long, so [28,40) covers
		// 《产生交易纠纷处理原则》. INCLUSIVE_EXCLUSIVE grows a span for text inserted at its start but not at
		// its end.
		stringBuilder.setSpan(sp0, 17, 27, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(sp1, 28, 40, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		// The spans are attached before setText, so the TextView receives the text with both links
		// already in place.
		agreementText.setText(stringBuilder);

	} // func_initViews

	// ------------------------------------------------
	/** 关闭当前页面 */
	private void closePage(View view) { this.finish(); }

	// ------------------------------------------------
	/** 打开客服页面 */
	private void openCustomerService(View view)
	{
		AppUtils.startActivity(this, PageKeFu.class);
	}

	// ------------------------------------------------
	/** 打开注销页面 */
	private void openCancelAccount(View view)
	{
		AppUtils.startActivity(this, PageAccountZhuXiaoHint.class);
	}

	// ------------------------------------------------
	/** 打开第三方SDK清单 */
	public final void openSdkList(View view)
	{
		Bundle args = new Bundle();
		args.putString("URL", "http://www.app-site.example/Files/SDKList.html");
		// Each web page is opened the same way: the page address goes under the "URL" key of the
		// args bundle handed to PageWebView.
		AppUtils.startActivityWithArgs(this, PageWebView.class, args);
	}

	// ------------------------------------------------
	/** 打开隐私权政策页面 */
	public final void openPrivacyPolicy(View view)
	{
		Bundle args = new Bundle();
		args.putString("URL", "http://www.app-site.example/Files/PrivacyPolicy.html");
		AppUtils.startActivityWithArgs(this, PageWebView.class, args);
	}

	// ------------------------------------------------
	/** 打开商家入驻协议 */
	public final void openOwnerPolicy(View view)
	{
		Bundle args = new Bundle();
		args.putString("URL", "http://www.app-site.example/Files/OwnerEnterPolicy2.html");
		AppUtils.startActivityWithArgs(this, PageWebView.class, args);
	}

	// ------------------------------------------------
	/** 服务与交易规则 */
	public final void openServiceRules(View view)
	{
		Bundle args = new Bundle();
		args.putString("URL", "http://www.app-site.example/Files/ServiceAndTradingRules.html");
		AppUtils.startActivityWithArgs(this, PageWebView.class, args);
	}

	// ------------------------------------------------
	/** 进入运营规则页 */
	public final void openOperatorRules(View view)
	{
		Bundle args = new Bundle();
		args.putString("URL", "http://www.app-site.example/Files/OperatorRules.html");
		AppUtils.startActivityWithArgs(this, PageWebView.class, args);
	}

	// ------------------------------------------------
	/** 打开交易纠纷处理原则 */
	public final void openDisputePolicy(View view)
	{
		Bundle args = new Bundle();
		args.putString("URL", "http://www.app-site.example/Files/DisputeHandlePolicy.html");
		AppUtils.startActivityWithArgs(this, PageWebView.class, args);
	}

	// ------------------------------------------------
	/** 执行登出 */
	public final void logout(View view)
	{
		// Stored data and the customer are cleared before WelcomePage starts, so the next screen
		// sees no leftover session state. finish() then removes this page, so Back cannot return
		// to it.
		FoodDataRepository.clearAll(); // 清除旧数据
		Customer.reset(); // 清除当前对象

		AppUtils.startActivity(this, WelcomePage.class);
		this.finish(); // 关闭自身页面
	} // func_logout

} // class
