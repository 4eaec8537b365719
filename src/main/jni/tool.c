/*
 * libtool: the native maths behind com.dalsanix.lishifeng.star.util.Tool.
 * Angles are in degrees, as the car's heading (0-360) and wheel angle are.
 */
#include <jni.h>
#include <math.h>

#define RAD(deg) ((deg) * M_PI / 180.0)

JNIEXPORT jdouble JNICALL Java_com_dalsanix_lishifeng_star_util_Tool_sin(JNIEnv *env, jclass cls, jdouble deg)
{
	return sin(RAD(deg));
}

JNIEXPORT jdouble JNICALL Java_com_dalsanix_lishifeng_star_util_Tool_cos(JNIEnv *env, jclass cls, jdouble deg)
{
	return cos(RAD(deg));
}

/* Turning radius of a car of the given length whose front wheels are turned arc degrees, either side. */
JNIEXPORT jdouble JNICALL Java_com_dalsanix_lishifeng_star_util_Tool_getR(JNIEnv *env, jclass cls, jdouble length, jdouble arc)
{
	return fabs(length / sin(RAD(arc)));
}

/* Heading change in degrees for one tick at the given speed on a circle of the given radius. */
JNIEXPORT jdouble JNICALL Java_com_dalsanix_lishifeng_star_util_Tool_getW(JNIEnv *env, jclass cls, jdouble speed, jdouble radius)
{
	return speed / radius * 180.0 / M_PI;
}

JNIEXPORT jdouble JNICALL Java_com_dalsanix_lishifeng_star_util_Tool_getDistance(JNIEnv *env, jclass cls,
		jdouble x1, jdouble y1, jdouble x2, jdouble y2)
{
	return hypot(x2 - x1, y2 - y1);
}

/* 1 where (x, y) lies in the rectangle, left and top edges included as in android.graphics.Rect. */
JNIEXPORT jint JNICALL Java_com_dalsanix_lishifeng_star_util_Tool_collideWith(JNIEnv *env, jclass cls,
		jdouble l, jdouble r, jdouble t, jdouble b, jdouble x, jdouble y)
{
	return x >= l && x < r && y >= t && y < b ? 1 : 0;
}
