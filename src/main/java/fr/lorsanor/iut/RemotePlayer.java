package fr.lorsanor.iut;

/**
 * Classe fille de User, correspond au joueur distant
 */
public class RemotePlayer extends User {

	public RemotePlayer(int userNumber, Deck deck) {
		super(userNumber, deck);
	}

}
