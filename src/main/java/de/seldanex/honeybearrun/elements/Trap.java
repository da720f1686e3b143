/*
 * Obstacle drawn as open or closed from two regions of the level's element atlas. Its body is a
 * static circular sensor tagged as an Enemy BodyCollision that points back to this trap. Touching
 * it clears that tag and switches the sprite to closed.
 */
package de.seldanex.honeybearrun.elements;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import de.seldanex.honeybearrun.extensions.SimpleActor;
import de.seldanex.honeybearrun.stages.GamePlayStage;

public class Trap extends Obstacle {
	
	protected SimpleActor object;
	protected boolean isOpen = true;
	protected TextureRegion texOpen;
	protected TextureRegion texClose;
	
	public Trap(GamePlayStage gamePlayStage, LevelLayer levelLayer, int id) {
		super(gamePlayStage, levelLayer,id);
		// Reads the layer's element texture, so setElementTexture must have run before a trap is
		// built.
		texOpen = new TextureRegion(levelLayer.getTexture(), 400, 400, 100, 100);
		texClose = new TextureRegion(levelLayer.getTexture(), 400, 500, 100, 100);
		this.setBox2DBody();
	}
	
	@Override
	protected void setBox2DBody() {
		super.setBox2DBody();
		
		CircleShape shape = new CircleShape();
		// The circle sits half a cell below the body origin, radius 10/3 units.
		shape.setPosition(new Vector2(0,-this.HeightInPx/2f));
		shape.setRadius(WidthInPx/3f);

		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.StaticBody;
		bdef.position.set(getX(), getY());

		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		// A sensor, so the bear passes through and the contact is only reported.
		fdef.isSensor = true;
		
		this.body = this.gamePlayStage.world.createBody(bdef);
		this.fixture = this.body.createFixture(fdef);
		this.fixture.setUserData(new BodyCollision(BodyCollision.Type.Enemy, this));
		shape.dispose();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// Both sizes are 10, so the sprite is centred on position.
		if(isOpen)
			batch.draw(texOpen, position.x-WidthInPx/2f, position.y-WidthInPx/2f, WidthInPx, HeightInPx);
		else
			batch.draw(texClose, position.x-WidthInPx/2f, position.y-WidthInPx/2f, WidthInPx, HeightInPx);
	}
	
	@Override
	public void onBearTouched() {
		super.onBearTouched();
		// Only the sprite changes here; the body stays in the world.
		isOpen = false;
	}
}
