package fr.lorsanor.iut;

import java.io.IOException;

import javafx.util.Pair;

public class GameBoardRemotePlayer extends GameBoard {
	private final Deck remainingDeck;
	private final RemotePlayer p2;

	public GameBoardRemotePlayer(Deck deck) {
		super(deck);
		this.remainingDeck = super.getRemainingDeck();
		this.p2 = new RemotePlayer(2, deck);
	}

	/**
	 * Permet de recevoir un Pair venant du Client/Server
	 *
	 * @return Un pair venant du Client/Server
	 * @throws IOException            Exception remontee
	 * @throws ClassNotFoundException Exception remontee
	 */
	public Pair<Card[], int[]> receivePair() throws IOException, ClassNotFoundException {
		if (!MenuSetPlayerGameController.isIA) {
			if (MenuMultiPlayerController.isServer) {
				Server server = Server.getInstance();
				return server.receivePair();
			} else {
				Client client = Client.getInstance();
				return client.receivePair();
			}
		}
		return null;
	}

	@Override
	public Pair<Card[], int[]> endTurnP2() throws IOException, ClassNotFoundException {
		Pair<Card[], int[]> pair = receivePair();
		// Sans carte posée, l'autre joueur renvoie son coup précédent : rien n'est rejoué et sa main reste la même
		if (!p2.getUserHand().contains(pair.getKey()[0])) {
			return new Pair<>(new Card[]{pair.getKey()[0], p2.getUserHand().get(pair.getValue()[2])}, pair.getValue());
		}
		p2.getDeck().removeCard(pair.getKey()[1]);
		p2.playCard(pair.getKey()[0], numberBorderToBorder(pair.getValue()[0]), remainingDeck);
		return pair;
	}

	@Override
	public User getP2() {
		return p2;
	}
}
