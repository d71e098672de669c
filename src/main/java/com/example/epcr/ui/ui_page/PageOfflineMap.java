/*
 * Reuses the inherited offline-map screen and only switches the status bar to light mode after
 * creation.
 */
package com.example.epcr.ui.ui_page;

import android.os.Bundle;

import unnamed.AppUtils;

public class PageOfflineMap	extends OfflineMapActivity_Old
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppUtils.setLightStatusBar(this, true);
	}
}
