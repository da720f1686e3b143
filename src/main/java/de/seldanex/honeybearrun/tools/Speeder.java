/*
 * Culling helper that tells whether a rectangle should count as visible to a camera by testing its
 * corners against the camera's view bounds.
 */
package de.seldanex.honeybearrun.tools;

import com.badlogic.gdx.graphics.Camera;

/**
 * Hilfsklasse zur Geschwindigkeitsoptimierung
 */
public class Speeder {

	/**
	 * Returns true as soon as one of the corners (x,y), (x,y+h), (x+w,y), (x+w,y+h) lies in the
	 * view centered on cam.position, edges included. A box wider than the view with every corner
	 * outside gives false: view width 10 at x 0 spans -5 to 5, so a box from -20 to 20 is
	 * rejected.
	 */
	public static boolean isOnScreen(Camera cam, float x, float y, float w, float h) {

		float x_point = x;
		float y_point = y;
		if (cam.position.x - cam.viewportWidth / 2F <= x_point && x_point <= cam.position.x + cam.viewportWidth / 2F
				&& cam.position.y - cam.viewportHeight / 2F <= y_point
				&& y_point <= cam.position.y + cam.viewportHeight / 2F) {
			return true;
		}

		x_point = x;
		y_point = y + h;
		if (cam.position.x - cam.viewportWidth / 2F <= x_point && x_point <= cam.position.x + cam.viewportWidth / 2F
				&& cam.position.y - cam.viewportHeight / 2F <= y_point
				&& y_point <= cam.position.y + cam.viewportHeight / 2F) {
			return true;
		}

		x_point = x + w;
		y_point = y;
		if (cam.position.x - cam.viewportWidth / 2F <= x_point && x_point <= cam.position.x + cam.viewportWidth / 2F
				&& cam.position.y - cam.viewportHeight / 2F <= y_point
				&& y_point <= cam.position.y + cam.viewportHeight / 2F) {
			return true;
		}

		x_point = x + w;
		y_point = y + h;
		if (cam.position.x - cam.viewportWidth / 2F <= x_point && x_point <= cam.position.x + cam.viewportWidth / 2F
				&& cam.position.y - cam.viewportHeight / 2F <= y_point
				&& y_point <= cam.position.y + cam.viewportHeight / 2F) {
			return true;
		}

		return false;
	}

}
