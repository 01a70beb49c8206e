/*
 * Builds the path and shadow for one rounded corner: a quarter arc from 180 to 270 degrees inside
 * a square whose side is twice interpolation times angle. The path starts at the arc's left end
 * and its end point is set to the arc's top.
 */
package com.bravirio.app.support;

public final class RoundedCornerTreatment extends ContextCompatUtils {

		@Override
		public final void getCornerPath(PathBuilder cornerPath , float angle , float interpolation) {
			cornerPath.reset(0f, interpolation * angle, 180f, 90f);
			float size = interpolation * 2f * angle;
			ArcOperation arc = new ArcOperation(0f, 0f, size, size);
			arc.startAngle = 180f;
			arc.sweepAngle = 90f;
			cornerPath.operations.add(arc);
			ArcShadowOperation shadow = new ArcShadowOperation(arc);
			cornerPath.addConnectingShadow(180f);
			cornerPath.shadowOperations.add(shadow);
            cornerPath.currentShadowAngle = 270.0F;
            float center = (0.0F + size) * 0.5F;
            float halfSize = (size - 0.0F) / 2.0F;
            // Example: angle 10 with interpolation 0.5 gives size 10. The path starts at (0, 5),
            // center and halfSize are 5, and the end is (5, 0).
            cornerPath.endX = (float) Math.cos(Math.toRadians(270.0)) * halfSize + center;
            cornerPath.endY = halfSize * (float) Math.sin(Math.toRadians(270.0)) + center;
		}
	}
