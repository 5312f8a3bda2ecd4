/*
 * Callback passing two float offsets and a float scale for a rotation.
 */
package com.lanredor.academy.onetake.support.callbacks;

public interface VideoRotateCallback {
	void onRotate(float dx, float dy, float scale);

}
