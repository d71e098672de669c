package com.example.epcr.ui.ui_page;

import android.os.Bundle;

import com.amap.api.maps.offlinemap.OfflineMapActivity;

import unnamed.AppUtils;

public class PageOfflineMap	extends OfflineMapActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Runs after the map activity sets up its window, so the status bar styling is applied on
		// top.
		super.onCreate(savedInstanceState);
		AppUtils.setLightStatusBar(this, true);
	}
}
