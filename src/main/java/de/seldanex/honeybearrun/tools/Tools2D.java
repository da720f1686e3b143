/*
 * Point-in-rectangle test with the box given by its corner and size; points exactly on an edge
 * count as outside.
 */
package de.seldanex.honeybearrun.tools;

import com.badlogic.gdx.math.Vector2;

public class Tools2D {
	
	public static boolean isPointInBox(Vector2 point, Vector2 boxPos, Vector2 boxDimensions) {
		return (boxPos.x < point.x && point.x < boxPos.x + boxDimensions.x && boxPos.y < point.y && point.y < boxPos.y
				+ boxDimensions.y);
	}
}
