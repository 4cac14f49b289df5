package com.minobex.ns.ui;

//无标题栏
public class SimpleNoActionBarAniActivity extends SimpleNoActionBarActivity{

}
