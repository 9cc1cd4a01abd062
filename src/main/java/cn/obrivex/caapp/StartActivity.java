package cn.obrivex.caapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;

/**
 * The start screen: the launcher opens it, and so do the notifications. It opens the home, which
 * shows the logged-in tabs or the home of a user who has not logged in, and reads the page that a
 * clicked notice left behind.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, LoginHomeActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
