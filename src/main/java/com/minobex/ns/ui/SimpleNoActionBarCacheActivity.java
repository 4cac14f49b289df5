package com.minobex.ns.ui;

//无标题栏
public class SimpleNoActionBarCacheActivity extends SimpleNoActionBarActivity {

}
