/*
 * An Enemy drawn as a torso with one wing, scaled from 100-pixel tiles to 12 world units. A static
 * sensor circle tagged as Enemy carries the bird itself, so the bear can count it when killed.
 * After the inherited act, each frame squashes the wing vertically from animationFrame to imitate
 * flapping.
 */
package de.seldanex.honeybearrun.elements;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import de.seldanex.honeybearrun.extensions.SimpleActor;
import de.seldanex.honeybearrun.stages.GamePlayStage;

public class Bird extends Enemy {

	private final float WING_SPEED = 1.0f;

	
	protected SimpleActor torso;
	protected SimpleActor wing1;

	public Bird(GamePlayStage gamePlayStage, LevelLayer block, int id) {
		super(gamePlayStage, block, id);

		HeightInPx = 12;
		WidthInPx = 12;

		TextureRegion texTorso = new TextureRegion(block.getTexture(), 200, 400, 100, 100);
		TextureRegion texWing = new TextureRegion(block.getTexture(), 200, 500, 100, 100);
		torso = new SimpleActor(texTorso, 45, 55);
		torso.setPosition(0, 0);
		addActor(torso);
		// 12 / 100 = 0.12 maps a 100-pixel tile onto 12 world units.
		scaling = HeightInPx / 100;
		wing1 = new SimpleActor(texWing, 45, 55);
		wing1.setPosition(0, 0);
		addActor(wing1);

		torso.setZIndex(99 + 99);
		wing1.setZIndex(99 + 100);

		setScale(scaling);

		setBox2DBody();
	}

	@Override
	protected void setBox2DBody() {
		super.setBox2DBody();
		
		CircleShape shape = new CircleShape();
		shape.setPosition(new Vector2(0, 0));
		// The radius of 12 / 3 = 4 keeps the hit circle inside the drawn bird.
		shape.setRadius(WidthInPx / 3);

		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.StaticBody;
		bdef.position.set(getX(), getY());

		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.isSensor = true;

		body = gamePlayStage.world.createBody(bdef);
		fixture = body.createFixture(fdef);
		fixture.setUserData(new BodyCollision(BodyCollision.Type.Enemy, this));
		shape.dispose();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		flyAnimation();
	}

	private void flyAnimation() {
		// The vertical wing scale swings between -0.6 (sin = 1) and 1.0 (sin = -1), so the wing
		// flips through the torso.
		wing1.setScaleY(-(float) Math.sin((animationFrame * WING_SPEED)) * 0.8f + 0.2f);
	}

}
