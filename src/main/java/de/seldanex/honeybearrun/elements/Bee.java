/*
 * A flying enemy drawn as a torso between two wings, scaled from 100-pixel texture tiles to 7
 * world units. Its static sensor circle is tagged as Enemy with itself attached, so the bear can
 * kill or count it. The sizes are set before setBox2DBody runs because the radius is derived from
 * WidthInPx. Each act runs the inherited Enemy act, then flaps the wings and bobs the group around
 * the inherited position using animationFrame.
 */
package de.seldanex.honeybearrun.elements;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import de.seldanex.honeybearrun.extensions.SimpleActor;
import de.seldanex.honeybearrun.stages.GamePlayStage;

public class Bee extends Enemy {

	/**
	 * Multipliers on animationFrame: the wings beat 2.5 times as fast as the body bobs.
	 */
	private final float WING_SPEED = 5.0f;
	private final float WIPE_SPEED = 2.0f;

	private Vector2 wipe_position = new Vector2();

	protected SimpleActor torso;
	protected SimpleActor wing1;
	protected SimpleActor wing2;

	public Bee(GamePlayStage gamePlayStage, LevelLayer block, int id) {
		super(gamePlayStage, block, id);

		HeightInPx = 7;
		WidthInPx = 7;

		TextureRegion texTorso = new TextureRegion(block.getTexture(), 300, 400, 100, 100);
		TextureRegion texWing = new TextureRegion(block.getTexture(), 300, 500, 100, 100);
		torso = new SimpleActor(texTorso, 60, 50);
		torso.setPosition(0, 0);
		addActor(torso);
		// 7 / 100 = 0.07 maps a 100-pixel tile onto 7 world units.
		scaling = HeightInPx / 100;
		wing1 = new SimpleActor(texWing, 60, 50);
		wing1.setPosition(0, 0);
		addActor(wing1);
		wing2 = new SimpleActor(texWing, 60, 50);
		wing2.setPosition(0, 0);
		addActor(wing2);

		// wing1 is drawn behind the torso and wing2 in front.
		wing1.setZIndex(99 + 98);
		torso.setZIndex(99 + 99);
		wing2.setZIndex(99 + 100);

		setScale(scaling);

		setBox2DBody();
	}

	@Override
	protected void setBox2DBody() {
		super.setBox2DBody();
		
		CircleShape shape = new CircleShape();
		shape.setPosition(new Vector2(0, 0));
		// A radius of 7 / 3 ≈ 2.33 makes the hit circle smaller than the drawn bee.
		shape.setRadius(WidthInPx / 3);

		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.StaticBody;
		bdef.position.set(getX(), getY());

		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		// As a static sensor it reports contacts without pushing the bear.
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
		wing1.setRotation(40 * (float) Math.sin((animationFrame * WING_SPEED)));
		wing2.setRotation(40 * (float) -Math.sin((animationFrame * WING_SPEED)));

		wipe_position.x = 0;
		// Bobs up to 2 units above and below position.
		wipe_position.y = 2 * (float) Math.sin(animationFrame * WIPE_SPEED);
		
		// The offset is added to the fixed position each frame, so the bob never accumulates.
		setPosition(position.x + wipe_position.x, position.y + wipe_position.y);
	}
}
