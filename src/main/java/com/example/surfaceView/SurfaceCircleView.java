/*
 * SurfaceView that registers the game callback with its holder and passes each touch position to
 * it as the player's target.
 */
package com.example.surfaceView;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 画面サーフェイス処理クラス
 *
 */
public class SurfaceCircleView extends SurfaceView {
    //サーフェイスホルダー（各設定値とスレッドなどの処理クラス）
	private CircleSurfaceHolderCallback cshc = null;
    
	/**
	 * サーフェイスホルダー生成、ホルダーコールバッククラス生成
	 * @param context：アプリケーションのコンテキスト
	 */
	public SurfaceCircleView(Context context) {
		super(context);
		SurfaceHolder holder = getHolder();

		// The callback is kept in a field so touches can reach it; the holder calls it as the
		// surface is created, changed and destroyed.
		cshc = new CircleSurfaceHolderCallback();
		//サーフェイスホルダーの設定値セット
		holder.addCallback(cshc);
	}

	/**
	 * 画面タッチイベント処理、自分の移動先セット
	 * @param event: タッチイベント
	 * @return boolean タッチイベント値
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();				//タッチのY座標取得
		float x = event.getX();				//タッチのX座標取得
		cshc.setKeyX(x);					//Xタッチ位置設定
		cshc.setKeyY(y);					//Yタッチ位置設定
		Log.d("SurfaceCircleView", "x:"+event.getX()	/*X座標debugプリント*/
				+ " y:"+event.getY());					/*Y座標debugプリント*/

        // Returning true consumes the event, so later moves of the same gesture keep arriving.
        return true;
    }
}
