/*
 * Shows the circle game by making a SurfaceCircleView the whole content.
 */
package com.example.surfaceView;

import android.app.Activity;
import android.os.Bundle;

/**
 * サーフェイス処理クラス
 *
 */
public class SurfaceActivity extends Activity {
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        //カスタムビュー設定
	        setContentView(new SurfaceCircleView(this));
	    }
}
