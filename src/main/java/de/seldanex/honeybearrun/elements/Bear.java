/*
 * Draws the player bear as a scaled group of torso, arm and two legs, and steers a Box2D dynamic
 * body by setting its velocity every frame. act copies the body position to the group and reads
 * ground, front, hand and head contact flags from the stage's contactEventManager. It then adds
 * its own per-frame gravity to upVelocity and writes the velocity back to the body. jumpEvent,
 * turnLeft and turnRight react to input according to getState, while onContactEvent handles honey,
 * hive and enemy hits. reset must run before act, because it registers the listener and creates
 * the body that act reads.
 */
package de.seldanex.honeybearrun.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.seldanex.honeybearrun.HoneyBearRun;
import de.seldanex.honeybearrun.Input;
import de.seldanex.honeybearrun.extensions.SimpleActor;
import de.seldanex.honeybearrun.hud.GameResult;
import de.seldanex.honeybearrun.stages.GamePlayStage;

public class Bear extends Group implements ContactEventListener {

	/**
	 * Grapping wins over Ground: a hand contact with grap on counts as clinging, even while the
	 * foot also touches.
	 */
	public static enum BearState {
		Ground, Grapping, Air
	};

	final float MIN_UP_VELOCITY = -1.0f;
	final float MAX_UP_VELOCITY = 13.0f;
	/**
	 * Subtracted once per act call, not scaled by delta: a jump starting at 13 rises for 65 frames
	 * before upVelocity reaches 0.
	 */
	final float GRAVITY = 0.2f;

	// Metrische Einheiten
	protected float bearHeightInPx = 15;
	/**
	 * These sizes are world units used for the body shapes, so the bear is 7.5 wide and 15 high.
	 */
	protected float bearWidthInPx = bearHeightInPx / 2.0f;
	// Skalrungsfaktor auf Pixel
	private float scaling = bearHeightInPx / 512;

	/**
	 * grap enables wall clinging in act, getState and walkAnimation; changeDirection lets turnLeft
	 * and turnRight reverse outside a cling.
	 */
	public boolean grap = true;
	public boolean changeDirection = true;

	private GamePlayStage gamePlayStage;

	// Zustand
	protected GameResult result;

	// Physik
	Body body;
	/**
	 * act writes these two values into the body every frame, so they decide the bear's motion.
	 */
	float upVelocity;
	float sideVelocity;
	float walkValue;
	/**
	 * Both are seconds remaining; any value of zero or less, such as the -1 from reset, means the
	 * mode is off.
	 */
	float hypertimer;
	float dietimer;
	/**
	 * Set by jumpEvent so the ground clamp in act does not cancel a jump on its first frame;
	 * cleared once the foot loses contact.
	 */
	private boolean startJump;
	private boolean startGrapJump;
	/**
	 * After setBox2DBody this holds the last fixture created, the head sensor.
	 */
	Fixture fixture;

	// Eingabe
	protected Input input;

	// Geräusche
	Sound jumpSound;
	Sound starSound;
	Sound bearDieSound;
	Sound enemyDieSound;

	// Die Bärengraphik
	TextureRegion texTorsoRed;
	TextureRegion texTorsoYel;
	protected SimpleActor torso;
	protected Actor arm;
	protected Actor leg1;
	protected Actor leg2;

	// Partikel
	ParticleEffect starEffekt;
	ParticleEffect bloodEffekt;

	// Interne Zustandsvariablen
	boolean groundContact;
	/**
	 * Refreshed at the start of every act from the contact manager; walkAnimation reads them one
	 * frame late.
	 */
	boolean frontContact;
	boolean handContact;
	boolean headContact;

	public Bear(Input input, GamePlayStage gamePlayStage) {
		super();
		this.gamePlayStage = gamePlayStage;
		this.input = input;
		setOrigin(0, 0);

		// Hör dir was an
		jumpSound = Gdx.audio.newSound(Gdx.files.internal("sounds/jump.mp3"));
		starSound = Gdx.audio.newSound(Gdx.files.internal("sounds/star_modus.mp3"));
		bearDieSound = Gdx.audio.newSound(Gdx.files.internal("sounds/bear_die.mp3"));
		enemyDieSound = Gdx.audio.newSound(Gdx.files.internal("sounds/enemy_die.mp3"));

		// Lade torso Texture in Atlase und erzeuge einen Rahmen für die
		// Animation des Torsos
		Texture texTorso = new Texture("bear/torso.png");
		// The texture is split into halves: the left is the normal torso and the right the hyper
		// torso, so a 512-wide image gives regions at x 0 and x 256.
		texTorsoRed = new TextureRegion(texTorso, 0, 0, texTorso.getWidth() / 2,
				texTorso.getHeight());
		texTorsoYel = new TextureRegion(texTorso, texTorso.getWidth() / 2, 0,
				texTorso.getWidth() / 2, texTorso.getHeight());

		// Der Bärtorso als Gruppe von Bildern
		torso = new SimpleActor(texTorsoRed, 128, 0);
		// Becomes pool index 1, the texture setHyper(true) selects.
		torso.addTextureToPool(texTorsoYel);
		torso.setPosition(0, (80));
		addActor(torso);

		// Lade Textures für den Arm und das Bein
		arm = new SimpleActor("bear/arm.png", 150, 210);
		arm.setPosition(0, -60 + 342);
		addActor(arm);
		leg1 = new SimpleActor("bear/leg.png", 106, 226);
		leg1.setPosition(-14 * 2, 162);
		addActor(leg1);
		leg2 = new SimpleActor("bear/leg.png", 106, 226);
		leg2.setPosition(-14 * 2, 162);
		addActor(leg2);

		// Erzeuge Abstand vom Z-Abstand zwischen Torso und Gliedmaßen
		// Die Richtige Reihefolge ist sehr wichtig
		leg2.setZIndex(99 - 2);
		torso.setZIndex(99 - 1);
		leg1.setZIndex(99 - 0);
		arm.setZIndex(99 + 1);

		// Setze richtige Skalierung
		setScale(scaling);

		// Lade Partikel für unseren Liebsten Bären
		starEffekt = new ParticleEffect();
		starEffekt.load(Gdx.files.internal("particleeffects/stars.p"), Gdx.files.internal("particleeffects"));
		// Shrinks the particles to fit the world-unit scale the bear is drawn at.
		starEffekt.scaleEffect(0.1f);

		bloodEffekt = new ParticleEffect();
		bloodEffekt.load(Gdx.files.internal("particleeffects/white_blood.p"), Gdx.files.internal("particleeffects"));
		bloodEffekt.scaleEffect(0.1f);
	}

	public void reset(GameResult result) {
		this.result = result;
		// The listener is registered here rather than in the constructor, so contacts only reach
		// onContactEvent after a reset.
		gamePlayStage.contactEventManager.addEventListener(this);
		setPosition(20, 30);
		walkValue = 0.0f;
		// A negative start value makes the bear fall onto the ground at the start.
		upVelocity = -2.0f;
		sideVelocity = 5.0f;
		startJump = false;

		hypertimer = -1.0f;
		dietimer = -1.0f;

		// Builds the body facing right to match the positive sideVelocity set above.
		setBox2DBody(false);

		// sideVelocity is 5 here, so turnRight does nothing and turnLeft then turnRight flip it
		// twice. That leaves scaleX at +scaling, facing right, and undoes a mirror left from a
		// wall jump. This only happens while changeDirection is on and the bear is not grapping.
		turnRight();
		turnLeft();
		turnRight();
	}

	/**
	 * Replaces the bear's body with a fresh dynamic body at the group's position: a solid box plus
	 * foot, front, hand and head sensors. flip = true mirrors the x offsets of the front and hand
	 * sensors, so they lie on the side the bear walks toward.
	 */
	private void setBox2DBody(boolean flip) {
		float direction;
		if (flip)
			direction = -1;
		else
			direction = 1;

		// The contains check skips bodies that are no longer listed in the stage, so destroyBody
		// runs only on a body the stage still holds.
		if (body != null && gamePlayStage.getBodies().contains(body, true)) {
			gamePlayStage.world.destroyBody(body);
		}
		PolygonShape shape = new PolygonShape();
		// setAsBox takes half extents; centring at y = 7.5 makes the box span y 0 to 15, so the
		// body origin sits at the feet.
		shape.setAsBox(bearWidthInPx / 2, bearHeightInPx / 2, new Vector2(
				0 * direction, bearHeightInPx / 2), 0f);

		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.DynamicBody;
		bdef.fixedRotation = true;
		bdef.position.set(getX(), getY());

		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		// Zero friction keeps contact with ground or walls from slowing the velocity act sets.
		fdef.friction = 0;
		fdef.density = 0.01f;

		body = gamePlayStage.world.createBody(bdef);
		fixture = body.createFixture(fdef);
		shape.dispose();

		// Foot
		shape = new PolygonShape();
		// A thin strip at the feet, 5 wide and 0.75 high, used for ground detection.
		shape.setAsBox(bearWidthInPx / 3, bearHeightInPx / 40, new Vector2(0,
				0), 0f);

		fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.isSensor = true;

		fixture = body.createFixture(fdef);
		shape.dispose();
		fixture.setUserData(new BodyCollision(BodyCollision.Type.BearFoot));

		// Front
		shape = new PolygonShape();
		// The half height is 1 less than the main box, so the sensor spans y 1 to 14 and does not
		// touch the floor. It is shifted 0.25 forward.
		shape.setAsBox(bearWidthInPx / 2, bearHeightInPx / 2 - 1,
				new Vector2(0.25f * direction, bearHeightInPx / 2), 0f);

		fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.isSensor = true;

		fixture = body.createFixture(fdef);
		shape.dispose();
		fixture.setUserData(new BodyCollision(BodyCollision.Type.BearFront));

		// Hand
		shape = new PolygonShape();
		// A 1.5-wide square centred on the front edge at mid height (x = ±3.75, y = 7.5); it
		// detects the wall to cling to.
		shape.setAsBox(bearWidthInPx / 10, bearHeightInPx / 10, new Vector2(
				bearWidthInPx * direction / 2, bearHeightInPx / 2), 0f);

		fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.isSensor = true;
		fixture = body.createFixture(fdef);
		shape.dispose();
		fixture.setUserData(new BodyCollision(BodyCollision.Type.BearHand));

		// Head
		shape = new PolygonShape();
		// A small square centred on the top of the bear at y = 15.
		shape.setAsBox(bearWidthInPx / 10, bearHeightInPx / 10, new Vector2(0,
				bearHeightInPx), 0f);

		fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.isSensor = true;
		fixture = body.createFixture(fdef);
		shape.dispose();
		fixture.setUserData(new BodyCollision(BodyCollision.Type.BearHead));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (isHyper()) {
			// The effect is advanced by the fixed HoneyBearRun.STEP rather than a frame delta.
			starEffekt.draw(batch, HoneyBearRun.STEP);
		}
		if (isDying())
			bloodEffekt.draw(batch, HoneyBearRun.STEP);
		// While dying only the blood effect shows; the bear's limbs are also hidden whenever the
		// stage is not playing.
		if (!isDying()) {
			if (gamePlayStage.play)
				super.draw(batch, parentAlpha);
		}
	}

	@Override
	public void act(float delta) {
		walkAnimation();

		setPosition(body.getPosition().x, body.getPosition().y);

		starEffekt.setPosition(body.getPosition().x,
				body.getPosition().y + bearHeightInPx / 2);
		bloodEffekt.setPosition(body.getPosition().x,
				body.getPosition().y + bearHeightInPx / 2);
		groundContact = gamePlayStage.contactEventManager.isOnGround();
		frontContact = gamePlayStage.contactEventManager.hasFrontCollision();
		handContact = gamePlayStage.contactEventManager.hasHandContact();
		headContact = gamePlayStage.contactEventManager.hasHeadContact();

		// The phase grows by π per second on the ground, a full limb swing every 2 s, and by 0.3π
		// in the air. The wrap keeps it within 0 to 2π.
		walkValue += delta * Math.PI * (groundContact ? 1.0f : 0.3f);
		if (walkValue > 2 * Math.PI)
			walkValue -= Math.floor(walkValue / (2 * Math.PI)) * (2 * Math.PI);
		upVelocity -= GRAVITY;

		if (!groundContact)
			startJump = false;

		// While standing, the vertical speed is clamped to a tiny upward value each frame, so
		// gravity never builds up on the ground.
		if (groundContact && !startJump) {
			upVelocity = +0.01f;
		}

		if (!frontContact) {
			body.setLinearVelocity(sideVelocity, upVelocity);
		} else {
			// When the front sensor touches, the bear is pushed back very slightly instead of into
			// the wall: sideVelocity 5 gives -0.01.
			body.setLinearVelocity(-0.01f * Math.signum(sideVelocity),
					upVelocity);
		}

		if (grap) {
			if (!handContact)
				startGrapJump = false;

			// The body is frozen while the hand touches, until a wall jump sets startGrapJump.
			// Head contact then stops any further rise.
			if (handContact && !startGrapJump) {
				body.setLinearVelocity(0, 0);
			}
			if (headContact && upVelocity > 0) {
				upVelocity = 0;
			}
		}

		if (isHyper()) {
			hypertimer -= delta;
			if (hypertimer <= 0) {
				setHyper(false);
			}
		}

		if (isDying()) {
			dietimer -= delta;
			// Because dietimer ends at zero or below, isDying turns false and finish(false) runs
			// only once per death.
			if (dietimer <= 0) {
				if (isHyper()) {
					setHyper(false);
				}
				gamePlayStage.finish(false);
			}
		}

		// Falling more than one bear height below y = 0 starts the same one-second death countdown
		// without the blood effect.
		if (getY() < -1.0f * bearHeightInPx && !isDying()) {
			dietimer = 1.0f;
			bearDieSound.play();
		}
	}

	private void walkAnimation() {
		// The legs swing in opposite phase by ±40° and the arm by ±20°, both doubled in the air; a
		// cling overrides this with a fixed pose.
		leg1.setRotation(40 * (float) Math.sin(walkValue) * (groundContact ? 1 : 2));
		leg2.setRotation(40 * (float) -Math.sin(walkValue)* (groundContact ? 1 : 2));

		arm.setRotation(20 * (float) -Math.sin(walkValue)* (!groundContact ? 2 : 1));

		if (handContact && grap) {
			leg1.setRotation(50);
			leg2.setRotation(45);
			arm.setRotation(90);
		}
	}

	/**
	 * Only acts while the stage plays. On the ground it starts a normal jump. When clinging it
	 * wall-jumps: it reverses direction, rebuilds the body mirrored and flips the drawing.
	 */
	public void jumpEvent() {
		if (gamePlayStage.play)
			switch (getState()) {
			case Ground:
				jumpSound.play();
				upVelocity = MAX_UP_VELOCITY;
				startJump = true;
				break;
			case Grapping:
				jumpSound.play();
				upVelocity = MAX_UP_VELOCITY;
				startGrapJump = true;
				sideVelocity = -sideVelocity;
				setBox2DBody(sideVelocity < 0);
				// This negates the current scale, whereas turnLeft and turnRight set it from the
				// sign of sideVelocity.
				setScaleX(-1 * getScaleX());
				break;
			default:
				break;
			}
	}

	/**
	 * Queries the manager directly rather than the cached flags, so it reflects contacts reported
	 * since the last act.
	 */
	public BearState getState() {
		return gamePlayStage.contactEventManager.hasHandContact() && grap ? BearState.Grapping
				: gamePlayStage.contactEventManager.isOnGround() ? BearState.Ground
						: BearState.Air;
	}

	/**
	 * Only acts while moving right. A clinging bear wall-jumps instead, and jumpEvent reverses
	 * direction itself.
	 */
	public void turnLeft() {
		if (sideVelocity > 0) {
			if (getState() == BearState.Grapping) {
				jumpEvent();
			} else if (changeDirection) {
				sideVelocity = -sideVelocity;
				setScaleX((sideVelocity < 0 ? -1 : 1) * scaling);
				setBox2DBody(sideVelocity < 0);
			}
		}
	}

	public void turnRight() {
		if (sideVelocity < 0) {
			if (getState() == BearState.Grapping) {
				jumpEvent();
			} else if (changeDirection) {
				sideVelocity = -sideVelocity;
				setScaleX((sideVelocity < 0 ? -1 : 1) * scaling);
				setBox2DBody(sideVelocity < 0);
			}
		}
	}

	/**
	 * Switching on restarts a 10-second timer, the yellow torso, the stars and the looping sound.
	 * Switching off zeroes the timer so isHyper turns false.
	 */
	public void setHyper(boolean b) {
		if (b) {
			torso.setActiveTexture(1);
			hypertimer = 10.0f;
			starEffekt.reset();
			starEffekt.start();
			starSound.loop();
		} else {
			hypertimer = 0;
			torso.setActiveTexture(0);
			starSound.stop();
		}
	}

	public boolean isHyper() {
		return hypertimer > 0;
	}

	/**
	 * Starts the blood effect at mid height and a one-second countdown; act calls finish(false)
	 * when it runs out.
	 */
	public void die() {
		setHyper(false);
		bloodEffekt.setPosition(body.getPosition().x,
				body.getPosition().y + bearHeightInPx / 2);
		bloodEffekt.reset();
		bloodEffekt.start();
		dietimer = 1.0f;
	}

	public boolean isDying() {
		return dietimer > 0;
	}

	@Override
	public void onContactEvent(BodyCollision data) {
		if (data != null) {
			switch (data.getType()) {
			case Honey:
				setHyper(true);
				break;
			case Hive:
				if (isHyper())
					setHyper(false);
				gamePlayStage.finish(true);
				break;
			case Enemy:
				if (isHyper()) {
					if (data.getObstacle() instanceof Enemy)
						((Enemy) data.getObstacle()).kill();
					if (data.getObstacle() instanceof Bird)
						result.killedBirds++;
					if (data.getObstacle() instanceof Bee)
						result.killedBees++;
					enemyDieSound.play();
				} else {
					die();
					bearDieSound.play();
				}
				break;
			default:
				break;
			}
			if (data.isObstacle())
				data.getObstacle().onBearTouched();
		}
	}

	public GameResult getResult() {
		return result;
	}

	public void setResult(GameResult result) {
		this.result = result;
	}
}
