/*
 * A circle of the game: its center, radius and color, with the step it moves each frame and the
 * cap from which a new random step is picked.
 */
package com.example.surfaceView;

/**
 * 円オブジェクトクラス
 * 中心座標、半径、色と移動値を保持する
 *
 */
public class Circle {
	//中心X座標
	private float cx;
	//中心Y座標
	private float cy;
	//半径
	private float radius;
	//色
	private int color;
	//X座標移動値
	private int moveX = 0;
	//Y座標移動値
	private int moveY = 0;
	//X座標移動値上限
	private int moveXMax = 0;
	//Y座標移動値上限
	private int moveYMax = 0;

	/**
	 * コンストラクタ
	 * @param [in]:cx 中心X座標
	 * @param [in]:cy 中心Y座標
	 * @param [in]:radius 半径
	 * @param [in]:color 色
	 */
	public Circle(float cx, float cy, float radius, int color) {
		this.cx = cx;
		this.cy = cy;
		this.radius = radius;
		this.color = color;
	}

	public float getCx() {
		return cx;
	}

	public void setCx(float cx) {
		this.cx = cx;
	}

	public float getCy() {
		return cy;
	}

	public void setCy(float cy) {
		this.cy = cy;
	}

	public float getRadius() {
		return radius;
	}

	public int getColor() {
		return color;
	}

	public int getMoveX() {
		return moveX;
	}

	public void setMoveX(int moveX) {
		this.moveX = moveX;
	}

	public int getMoveY() {
		return moveY;
	}

	public void setMoveY(int moveY) {
		this.moveY = moveY;
	}

	public int getMoveXMax() {
		return moveXMax;
	}

	public void setMoveXMax(int moveXMax) {
		this.moveXMax = moveXMax;
	}

	public int getMoveYMax() {
		return moveYMax;
	}

	public void setMoveYMax(int moveYMax) {
		this.moveYMax = moveYMax;
	}
}
