/*
 * Runs a small dodge game on a SurfaceView. A thread started in surfaceCreated moves a bouncing
 * enemy circle and a player circle that eases toward the last touch point. It draws both with the
 * current and best level, and checks for a hit each frame. The holder is the lock shared by the
 * touch setters, the surface callbacks and the thread, so surfaceCreated must come before the
 * other calls. surfaceDestroyed stops the thread and waits for it to end.
 */
package com.example.surfaceView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

/**
 * サーフェイスホルダークラス
 * 初期設定から画面描写処理までを行う
 *
 */
public class CircleSurfaceHolderCallback implements SurfaceHolder.Callback,Runnable {
	
	//画面幅
	private int width;
	//画面縦
	private int height;
	//サーフェイスホルダー
	private SurfaceHolder holder = null;
	//スレッド
	private Thread thread = null;
	//スレッド処理フラグ
	private boolean threadRun = true;
	//敵円オブジェクト
	private Circle enemyCircle = null;
	//自分の円オブジェクト
	private Circle myCircle = null;

	//タッチしたY座標
	private float keyY = 0;
	//タッチしたX座標
	private float keyX = 0;
	
	/**
	 * タッチイベント、Y座標更新処理
	 * @param [in]:keyY タッチのY座標
	 */
	public void setKeyY(float keyY) {
		// Locked so moveMyShip never reads a half-set target; the circle only moves toward it
		// gradually.
		synchronized (holder) {
			this.keyY = keyY;
		}
	}
	
	/**
	 * タッチイベント、X座標更新処理
	 * @param [in]:keyX タッチのX座標
	 */
	public void setKeyX(float keyX) {
		synchronized (holder) {
			this.keyX = keyX;
		}
	}
	
	/**
	 * コンストラクタ
	 */
	public CircleSurfaceHolderCallback() {	
		// Both circles exist before any thread starts, because run reads their colors as soon as
		// it begins.
		enemyCircle = new Circle(0,0,20,Color.RED);		/*敵の設定値スレッド生成前に設定*/
		myCircle = new Circle(0,0,20,Color.WHITE);		/*自分の設定値スレッド生成前に設定*/
	}

	/**
	 * サーフェイス初期化処理、スレッド生成
	 * @param [in]:holder サーフェイスホルダー
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		
		//サーフェイス再生成時にもスレッドを動かす
		threadRun = true;
		// A new Thread is needed each time, because a finished Thread cannot be started again.
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * サーフェイス更新処理、解像度別設定
	 * @param [in]:holder サーフェイスホルダー
	 * @param [in]:format サーフェイスフォーマット
	 * @param [in]:w :サーフェイス幅
	 * @param [in]:h :サーフェイス縦
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Example with w=480 and h=800: the enemy goes to (240,200) and the player and its target
		// to (240,600), so the player stays still until touched.
		synchronized (this.holder) {
			width = w;
			height = h;
			enemyCircle.setCx((w * 1 /2));							/*敵円（略円）のX座標*/
			enemyCircle.setCy((h / 4));								/*敵円（略円）のY座標*/
			myCircle.setCx((w / 2));								/*自分円（略円）のX座標*/
			myCircle.setCy((h * 3 / 4));							/*自分円（略円）のY座標*/
			keyX = w / 2;											/*タッチ位置X座標*/
			keyY = h * 3 / 4;										/*タッチ位置Y座標*/
		}
	}

	/**
	 * サーフェイス削除処理、スレッド停止
	 * @param [in]:holder サーフェイスホルダー
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		
		synchronized (this.holder) {
			threadRun = false;								/*スレッド終了処理設定*/
		}
		
		// Retries the join after an interrupt so the callback returns only after run has ended,
		// since the surface must not be drawn on after this returns.
		while(retry) {
			try {
				thread.join();								/*スレッド終了待ち*/
				retry = false;
			} catch (InterruptedException e) {}
		}
		
		thread = null;
	}

	/**
	 * スレッド処理（画面描写更新処理や当たり判定処理）
	 */
	public void run() {
		// These are locals, so both levels restart at 1 whenever the surface is recreated.
		int level = 1;										/*ゲーム個人獲得レベル*/
		int levelMax = 1;									/*ゲーム獲得最高レベル*/
		long count = 0;										/*レベル処理用カウント*/
		
		Paint paintEne = new Paint();						/*ペイントオブジェクト生成*/
		Paint paintMy = new Paint();						/*ペイントオブジェクト生成*/
		Paint paintLevel = new Paint();						/*ペイントオブジェクト生成*/
		
		//color  設定
		paintEne.setColor(enemyCircle.getColor());
		paintMy.setColor(myCircle.getColor());
		paintLevel.setColor(Color.WHITE);
		
		//敵初期速度ランダム設定
		enemyCircle.setMoveX(-1 - (int)Math.ceil( Math.random() * (enemyCircle.getMoveXMax() / 2 )));	/*x座標移動値*/
		// moveEnemy subtracts these steps, so the negative X step starts the enemy moving right
		// and the positive Y step starts it moving up.
		enemyCircle.setMoveY( (int)Math.ceil( Math.random() * (enemyCircle.getMoveYMax() / 2 )) + 1);	/*Y座標移動値*/
		
		while (threadRun) {
			this.moveEnemy(enemyCircle);
			this.moveMyShip(myCircle);
			
			//画面映像処理設定
			float myX;											/*自分X座標取得変数*/
			float myY;											/*自分Y座標取得変数*/
			float myR;											/*自分半径取得変数*/
			float eneX;											/*敵X座標取得変数*/
			float eneY;											/*敵Y座標取得変数*/
			float eneR;											/*敵半径取得変数*/
			// Copies are taken under the lock so drawing can happen without holding it.
			int width;											/*画面幅取得変数*/
			//敵、自分座標,幅取得
			synchronized (holder) {
				myX = myCircle.getCx();
				myY = myCircle.getCy();
				myR = myCircle.getRadius();
				eneX = enemyCircle.getCx();
				eneY = enemyCircle.getCy();
				eneR = enemyCircle.getRadius();
				width = this.width;
				
				//敵移動量上限更新
				enemyCircle.setMoveXMax(5 + (level / 2));	/*敵の移動数設定*/
				// The speed cap grows by 1 every two levels: level 1 gives 5 and level 4 gives 7.
				// It matters only when a bounce picks a new step.
				enemyCircle.setMoveYMax(5 + (level / 2));	/*敵の移動数設定*/
			}
			
			//キャンパス取得
			Canvas canvas = holder.lockCanvas();
			canvas.drawColor(Color.BLACK);
			//敵円、自分の略円を描画
			canvas.drawCircle(eneX, eneY, eneR, paintEne);
			canvas.drawCircle(myX, myY, myR, paintMy);
			//レベル等文字列描写処理
			canvas.drawText("Level:" + level, 2, 12, paintLevel);
			canvas.drawText("MaxLevel:" + levelMax , width / 2 , 12, paintLevel);
			//キャンパス解放
			holder.unlockCanvasAndPost(canvas);
			
			//あたり判定処理
			if(this.collisionJudgment(enemyCircle, myCircle)){
				// A hit sends the level back to 1 and pauses about half a second, while levelMax
				// keeps the best level.
				count = 0;	/*カウント初期化*/
				level = 1;	/*レベル初期化*/
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {}
			}
			
			//カウントアップ
			count++;
			//レベルアップ処理
			if(count > 100){
				// Levels up every 101 frames, each followed by a sleep of about 10 ms.
				count = 0;
				level ++;
				if(level > levelMax){
					levelMax = level;
				}
			}
			
			//スレッド処理待ち
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {}
		}
	}
	
	/**
	 * 敵移動処理
	 * @param [in]:circle　敵円オブジェクト
	 */
	private void moveEnemy(Circle circle) {
		// Steps the enemy by its move values. At an edge it picks a new random step pointing back
		// inside, so each bounce changes its speed.
		synchronized (holder) {
			//X/Y位置更新
			float cx = circle.getCx();
			float cy = circle.getCy();
			
			//移動処理
			cx -= circle.getMoveX();
			cy -= circle.getMoveY();
			
			//更新設定
			circle.setCx(cx);
			circle.setCy(cy);
			
			//敵円の画面端判定用半径
			float rad = circle.getRadius() / (float)1.1;
			//敵円X領域再設定
			if (circle.getCx() < rad) {
				// The margin is the radius divided by 1.1, about 18.2 for a radius of 20, so the
				// circle can slightly cross an edge before turning.
				circle.setMoveX(-1 - (int)Math.ceil( Math.random() * (circle.getMoveXMax() / 2 )));	/*X軸のマイナス値*/
			}
			if (circle.getCx() > width - rad) {
				circle.setMoveX((int)Math.ceil( Math.random() * (circle.getMoveXMax() / 2 )) + 1);	/*X軸プラス値*/
			}
			//敵円Y領域再設定
			if (circle.getCy() < rad) {
				circle.setMoveY(-1 - (int)Math.ceil( Math.random() * (circle.getMoveYMax() / 2 )));	/*Y軸のマイナス値*/
			}
			if (circle.getCy() > height - rad) {
				circle.setMoveY((int)Math.ceil( Math.random() * (circle.getMoveYMax() / 2 )) + 1);	/*Y軸プラス値*/
			}
		}
	}
	
	/**
	 * 自分の略円移動位置更新処理
	 * @param circle　自分の略円
	 */
	private void moveMyShip(Circle circle) {
		// Closes one thirtieth of the gap to the touch point each frame. Example: from cx 100
		// toward keyX 400 it goes to 110, then to about 119.7.
		synchronized (holder) {
			float cx = circle.getCx();						/*自分の略円X座標取得*/
			float cy = circle.getCy();						/*自分の略円Y座標取得*/
			
			//略円の移動処理
			cx -= (cx - keyX) / 30;							/*X座標再設定*/
			cy -= (cy - keyY) / 30;							/*Y座標再設定*/
			
			//最新更新値設定
			circle.setCx(cx);								/*略円X座標更新*/
			circle.setCy(cy);								/*略円Y座標更新*/
						
			//動作エリアカブリ領域処理
			//自分の略円のCR領域
			float rad = circle.getRadius() / (float)1.1;
			//自分の略角円のX軸画面外にいかないように修正
			if (circle.getCx() < rad) {
				// Unlike the enemy, the player is clamped inside the margin rather than bounced.
				circle.setCx(rad);							/*左側のX軸設定*/
			}
			if (circle.getCx() > width - rad) {
				circle.setCx(width - rad);					/*右側のX軸設定*/
			}
			//自分の略角円のY軸画面外にいかないように修正
			if (circle.getCy() < rad) {
				circle.setCy(rad);							/*上側のY軸設定*/
			}
			if (circle.getCy() > height - rad) {
				circle.setCy(height - rad);					/*下側のY軸設定*/
			}
		}
	}
	
	/**
	 * 自分と敵のあたり判定
	 * @param [in:enemy]:敵オブジェクト
	 * @param [in:my]:自分の略円オブジェクト
	 * @return true:当たった false:当たらなかった
	 */
	private boolean collisionJudgment(Circle enemy,Circle my){
		// A hit means the player's center lies in a square around the enemy's center with
		// half-side three quarters of the enemy radius, which is 15 for a radius of 20. The
		// player's radius is not used.
		synchronized (holder) {
			//敵オブジェクトの取得
			float eneX = enemy.getCx();				/*敵X座標取得*/
			float eneY = enemy.getCy();				/*敵Y座標取得*/
			float eneR = enemy.getRadius();			/*敵幅取得*/
			//自分オブジェクトの取得
			float myX = my.getCx();					/*自分X座標取得*/
			float myY = my.getCy();					/*自分Y座標取得*/
			
			//RECトは4隅の座標を設定
			float eneMinX = eneX - (eneR * 3 / 4);		/*評価長方形X位置*/
			float eneMaxX = eneX + (eneR * 3 / 4);		/*評価長方形幅設定*/
			float eneMinY = eneY - (eneR * 3 / 4);		/*評価長方形Y位置*/
			float eneMaxY = eneY + (eneR * 3 / 4);		/*評価長方形縦設定*/
			
			if(myX >= eneMinX && myX <= eneMaxX
					&& myY >= eneMinY && myY <= eneMaxY){		/*当たり判定処理*/
				return true;				
			}
			
			return false;
		}
	}
}
