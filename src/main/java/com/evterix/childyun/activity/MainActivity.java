package com.evterix.childyun.activity;

import android.app.Activity;

// placeholder until merge: the lead's MainActivity replaces this file
public class MainActivity extends Activity {
}
