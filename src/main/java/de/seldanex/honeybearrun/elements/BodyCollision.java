/*
 * A fixture's user data: a Type naming its role, plus the Obstacle owning it or null for bear
 * parts and plain level shapes.
 */
package de.seldanex.honeybearrun.elements;

public class BodyCollision {
	public static enum Type {BearFoot, BearHand, BearHead, BearFront, Enemy, Honey, Hive, Ground, Tree};
	
	private Type type;
	private Obstacle obstacle;
	
	public BodyCollision(Type type, Obstacle obstacle) {
		this.type = type;
		this.obstacle = obstacle;
	}
	
	public BodyCollision(Type type) {
		this(type, null);
	}
	
	public Type getType() {
		return type;
	}
	
	/**
	 * False for anything built with the one-argument constructor.
	 */
	public boolean isObstacle() {
		return obstacle != null;
	}
	
	public Obstacle getObstacle() {
		return obstacle;
	}
}
