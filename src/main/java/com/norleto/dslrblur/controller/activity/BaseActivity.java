/*
 * Holds one ActivityHelper per activity, created on the first getHelper call and returned again on
 * every later call.
 */
package com.norleto.dslrblur.controller.activity;

import androidx.appcompat.app.AppCompatActivity;

import common.app.editor.base.helper.ActivityHelper;

public class BaseActivity extends AppCompatActivity {
    private ActivityHelper helper;

    public ActivityHelper getHelper() {
        if (helper == null) {
            helper = new ActivityHelper(this);
        }
        return helper;
    }
}
