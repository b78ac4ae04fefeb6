package com.pelroren.common.utils;

/**
 * @Description 获取角度工具类
 */
public class AngleUtil {
	/**
	 * 获得两点连线与水平方向正向夹角的弧度（屏幕Y轴向下，计算时取反）
	 * 
	 * @param startX
	 *            起点X
	 * @param startY
	 *            起点Y
	 * @param endX
	 *            终点X
	 * @param endY
	 *            终点Y
	 * @return 弧度
	 */
	public static double getAngleRadius(int startX, int startY, int endX,
			int endY) {
		// Screen Y grows downward, so dy is negated to get a standard math angle.
		int x = endX - startX;
		int y = endY - startY;
		y = -y;
		double ang;
		// Axis cases avoid dividing by zero: up gives 1.5708, down -1.5708, right 0.000001 and
		// left -3.141593.
		if (x == 0) {
			if (y > 0) {
				ang = 1.5708f;
			} else {
				ang = -1.5708f;
			}
		} else if (y == 0) {
			if (x > 0) {
				ang = 0.000001f;
			} else {
				ang = -3.141593f;
			}
		} else {
			double t = (double) y / (double) x;
			ang = Math.atan(t);

			// This shifts the atan result into 0 to 2π by quadrant. For example, (0,0) to (10,10)
			// gives y=-10 and atan(-1)=-0.785, and adding 6.283 gives 5.498.
			if (x < 0) {
				ang += 3.141593;
			} else if (x > 0 && y < 0) {
				ang += 6.283186;
			}
		}
		return ang;
	}

	/**
	 * 获得两点连线与水平方向正向夹角的角度
	 * 
	 * @param startX
	 *            起点X
	 * @param startY
	 *            起点Y
	 * @param endX
	 *            终点X
	 * @param endY
	 *            终点Y
	 * @return 角度
	 */
	public static double getAngleDegree(int startX, int startY, int endX,
			int endY) {
		double ang;
		ang = getAngleRadius(startX, startY, endX, endY);
		return Math.toDegrees(ang);
	}

}
