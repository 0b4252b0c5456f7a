/*
 * A User that exposes the player number it was built with.
 */
package fr.lorsanor.iut;

public class PhysicalPlayer extends User {
	public PhysicalPlayer(int playerNumber, Deck deck) {
		super(playerNumber, deck);
	}

	public int getPhysicalPlayer() {
		return super.getUserNumber();
	}
}
