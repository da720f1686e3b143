/*
 * A collectible honey pot. A static sensor circle is tagged as Honey, so ContactEventManager
 * reports the bear's front reaching it. Each frame it advances a rotation angle. It draws two
 * counter-rotating shine layers under the honey sprite, and it disposes itself once the bear
 * touches it. The sensor lets the bear pass through while the contact is still reported.
 */
package de.seldanex.honeybearrun.elements;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import de.seldanex.honeybearrun.stages.GamePlayStage;

public class Honey extends Obstacle {
    protected TextureRegion texHoney;
    protected TextureRegion texShine;
    protected float animationFrame;

    public Honey(GamePlayStage gamePlayStage, LevelLayer levelLayer, int id) {
        super(gamePlayStage, levelLayer, id);
        // The size must be set before setBox2DBody, because the circle radius is derived from the
        // width: 10 / 3 ≈ 3.33.
        HeightInPx = 10;
        WidthInPx = 10;
        // Both regions are cut from the level layer's texture.
        texHoney = new TextureRegion(levelLayer.getTexture(), 100, 300, 100, 100);
        texShine = new TextureRegion(levelLayer.getTexture(), 0, 400, 200, 200);
        setBox2DBody();
    }

    @Override
    protected void setBox2DBody() {
        super.setBox2DBody();
        CircleShape shape = new CircleShape();
        shape.setPosition(new Vector2(0, 0));
        shape.setRadius(WidthInPx / 3f);
        // BodyDef
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.StaticBody;
        // The body is placed at the actor's current getX and getY.
        bdef.position.set(getX(), getY());
        // Fixture
        FixtureDef fdef = new FixtureDef();
        fdef.shape = shape;
        fdef.isSensor = true;
        body = gamePlayStage.world.createBody(bdef);
        fixture = body.createFixture(fdef);
        fixture.setUserData(new BodyCollision(BodyCollision.Type.Honey, this));
        // The fixture keeps its own copy of the shape, so the shape can be released once the
        // fixture exists.
        shape.dispose();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Advances 20 degrees per unit of delta and wraps into one turn, so 365 becomes 5.
        animationFrame += delta * 20;
        if(animationFrame > 360) animationFrame -= Math.floor(animationFrame/360) * 360;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The outer shine is 20 × 20 px, centred on position and rotating about its centre. The
        // inner 10 × 10 px shine takes the negated angle, so the two turn in opposite directions.
        batch.draw(texShine, position.x - WidthInPx, position.y - HeightInPx, WidthInPx, HeightInPx, 2 * WidthInPx, 2 * HeightInPx, 1, 1, animationFrame, true);
        batch.draw(texShine, position.x - WidthInPx / 2, position.y - WidthInPx / 2, WidthInPx / 2, HeightInPx / 2, WidthInPx, HeightInPx, 1, 1, -animationFrame, false);
        batch.draw(texHoney, position.x - WidthInPx / 2, position.y - WidthInPx / 2, WidthInPx, HeightInPx);
    }

    @Override
    public void onBearTouched(){
        super.onBearTouched();
        // The base class's touch handling runs first, and only then is the honey disposed.
        dispose();
    }
}
