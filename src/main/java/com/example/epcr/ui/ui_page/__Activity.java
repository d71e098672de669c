/*
 * Base activity that, on creation, initialises Logger, makes the status bar transparent and
 * registers itself with App, and unregisters itself from App when destroyed.
 */
package com.example.epcr.ui.ui_page;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.epcr.task.tk_actor.App;

import unnamed.AppUtils;
import unnamed.Logger;

public class __Activity extends AppCompatActivity {

    public int resultCode = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.init(this); AppUtils.setTransparentStatusBar(this); App.addActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.removeActivity(this);
    }
}
