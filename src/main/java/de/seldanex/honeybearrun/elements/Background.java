/*
 * Draws a scrolling, repeating background built from image layers. Each layer moves with the
 * stored position scaled by its own speeds, is scaled to the camera's viewport height and tiled
 * horizontally. Layers are drawn in ascending zIndex order, so higher values end up on top.
 */
package de.seldanex.honeybearrun.elements;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.seldanex.honeybearrun.extensions.OriginSprite;

import java.util.Arrays;
import java.util.Comparator;

public class Background extends Group {

    public static class BackgroundLayer {
        protected OriginSprite texture;

        protected float speedX, speedY;
        protected int zIndex;

        public BackgroundLayer(String path, float speedX, float speedY, int zIndex){
            texture = new OriginSprite(path);

            this.speedX = speedX; //FOR / SIDE
            this.speedY = speedY; //UP / DOWN

            this.zIndex = zIndex;
        }

        public int getZIndex(){
            return zIndex;
        }

        public void draw(Batch batch, float parentAlpha, float PositionX, float PositionY, float viewportHeight){

            // Example: position 300, speedX 0.5 and a 200x100 texture with viewport height 56 give
            // x = 150 + 100 = 250 and width 112.
            float x = PositionX * speedX + texture.getWidth() / 2;
            float y = PositionY * speedY;

            float width = viewportHeight * (texture.getWidth() / texture.getHeight());
            // Wraps to 250 % 112 = 26 in the example; Java's % keeps the sign, so x lies between
            // -width and width.
            x = x % width;

            // Three copies at x - width, x and x + width; for x = 26 and width 112 they cover -86
            // to 250.
            for(int i = -1; i < 2; i++){
                batch.draw(texture, x + width * i, y, width, viewportHeight);
            }
        }
    }

    BackgroundLayer[] layer;

    float positionX;
    float positionY;

    public Background(BackgroundLayer[] layer){
        this.layer = layer;
        positionX = 0;
        positionY = 0;
        // Sorts the caller's array in place.
        Arrays.sort(layer, new Comparator<BackgroundLayer>() {
            @Override
            public int compare(BackgroundLayer o1, BackgroundLayer o2) {
                return o1.getZIndex() - o2.getZIndex();
            }
        });
    }

    @Override
    public void setPosition(float x, float y){
        positionX = x;
        positionY = y;
    }

    /**
     * Replaces Group drawing: child actors are not drawn and parentAlpha is not applied.
     */
    public void draw (Batch batch, float parentAlpha) {
        float viewportHeight = getStage().getCamera().viewportHeight;

        for(int i = 0; i < layer.length; i++){
            layer[i].draw(batch, parentAlpha, positionX, positionY, viewportHeight);
        }
    }
}
