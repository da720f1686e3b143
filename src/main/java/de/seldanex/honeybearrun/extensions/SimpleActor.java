/*
 * Wraps one or more sprites as a scene2d actor, copying the actor's position, rotation and scale
 * onto the active sprite each time it is drawn. The constructors set the sprite's origin and place
 * the actor's bounds so that the origin point sits at the actor's own coordinates. Adding a
 * texture builds a pool on first use, seeded with the original sprite at index 0. setActiveTexture
 * then switches between pool entries, and pool-dependent calls throw until a texture has been
 * added.
 */
package de.seldanex.honeybearrun.extensions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

public class SimpleActor extends Actor {

    /**
     * Null until the first addTextureToPool call; once created, index 0 always holds the sprite
     * the actor was constructed with.
     */
    protected List<Sprite> spritePool;
    protected Sprite activeSprite;

    public SimpleActor(TextureRegion textureRegion, int originX, int originY){
        this(new OriginSprite(textureRegion), originX, originY);
    }

    public SimpleActor(String texturePath, int originX, int originY){
        this(new OriginSprite(texturePath), originX, originY);
    }

    private SimpleActor(Sprite sprite, int originX, int originY){
        activeSprite = sprite;
        sprite.setOrigin(originX, originY);
        sprite.setPosition(0, 0);
        // Bounds start at minus the origin, so origin (16, 8) with a 64x32 texture spans (-16, -8)
        // to (48, 24); the size comes from the whole texture, not the region.
        setBounds(-sprite.getOriginX(), -sprite.getOriginY(), sprite.getTexture().getWidth(), sprite.getTexture().getHeight());
    }

    public SimpleActor(String texturePath){
        this(texturePath, 0, 0);
    }

    @Override
    public void draw(Batch batch, float alpha){
        // The sprite is repositioned on every draw, so any position, rotation or scale set
        // directly on it is overwritten.
        activeSprite.setPosition(getX(), getY());
        activeSprite.setRotation(getRotation());
        activeSprite.setScale(getScaleX(), getScaleY());
        activeSprite.draw(batch);
    }

    public Sprite getSprite() {
        return activeSprite;
    }

    public void addTextureToPool(TextureRegion textureRegion){
        if (spritePool == null){
            spritePool = new ArrayList<Sprite>();
            spritePool.add(activeSprite);
        }
        OriginSprite osp = new OriginSprite(textureRegion);
        // Each new sprite copies the active sprite's origin, so switching textures keeps the same
        // pivot for rotation and scale.
        osp.setOrigin(activeSprite.getOriginX(), activeSprite.getOriginY());
        osp.setPosition(0, 0);
        spritePool.add(osp);
    }

    public void addTextureToPool(Texture texture) {
        addTextureToPool(new TextureRegion(texture));
    }

    public void setActiveTexture(int index){
        if (spritePool == null) throw new IllegalArgumentException("Call addSpriteToPool first");
        // An out-of-range index throws from the list, and the actor's bounds are not resized to
        // the new sprite.
        activeSprite = spritePool.get(index);
    }

    public int getNumberOfSprites(){
        if (spritePool == null) throw new IllegalArgumentException("Call addSpriteToPool first");
        return spritePool.size();
    }
}
