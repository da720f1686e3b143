package de.seldanex.honeybearrun.extensions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Sprite placed by its origin point: setPosition(x, y) puts the origin at (x, y), so rotation and
 * scale turn the texture about that point.
 */
public class OriginSprite extends Sprite {

    public OriginSprite(String texturePath) {
        super(new Texture(texturePath));
    }

    public OriginSprite(TextureRegion textureRegion) {
        super(textureRegion);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x - getOriginX(), y - getOriginY());
    }
}
