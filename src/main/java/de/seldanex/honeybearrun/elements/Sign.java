/*
 * Draws one sign, a region of a sprite sheet shared by all signs, at a grid position. The texture
 * is loaded on the first construction and reused afterwards.
 */
package de.seldanex.honeybearrun.elements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Sign extends Actor {
	
	public static Texture signTexture;
	protected int x;
	protected int y;
	protected int srcX;
	protected int srcY;
	protected int width;
	protected int height;
	
	public Sign(int x, int y, int srcX, int srcY, int width, int height) {
		if(signTexture == null)
			signTexture = new Texture("levelelements/signs.png");
		
		this.x = x;
		this.y = y;
		this.srcX = srcX;
		this.srcY = srcY;
		this.width = width;
		this.height = height;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Each size unit is 64 texels in the sheet and 20 world units (two cells) on screen; width
		// 2, height 1 draws 40x20 from a 127x64 source.
		batch.draw(signTexture, x*LevelLayer.GAME_GRID_PX, y*LevelLayer.GAME_GRID_PX, width*LevelLayer.GAME_GRID_PX*2, height*LevelLayer.GAME_GRID_PX*2, srcX*64, srcY*64, width*64-1, height*64, false, false);
	}
}
