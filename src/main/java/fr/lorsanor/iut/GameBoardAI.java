/*
 * Runs the AI's side of a turn. endTurnP2 first rewrites playablePlaceP2 with how many cards the
 * AI has on each border, using 3 for a claimed border. If some border has room and the hand holds
 * a real card, it asks the AI for a move, places that card and draws a replacement. Then it tries
 * to claim all nine borders. The list is filled in the constructor and handed to the AI. Later
 * updates only call set on it, so the AI's reference keeps pointing at the current counts.
 */
package fr.lorsanor.iut;

import java.util.ArrayList;

import javafx.util.Pair;

/**
 * Classe fille de GameBoard
 */

public class GameBoardAI extends GameBoard {
	/**
	 * These fields read the superclass getters, so they are the same BorderStone objects GameBoard
	 * owns. Cards and claims made through either reference are seen by both.
	 */
	private final BorderStone border1 = super.getBorder1();
	private final BorderStone border2 = super.getBorder2();
	private final BorderStone border3 = super.getBorder3();
	private final BorderStone border4 = super.getBorder4();
	private final BorderStone border5 = super.getBorder5();
	private final BorderStone border6 = super.getBorder6();
	private final BorderStone border7 = super.getBorder7();
	private final BorderStone border8 = super.getBorder8();
	private final BorderStone border9 = super.getBorder9();
	private final Deck remainingDeck = super.getRemainingDeck();
	/**
	 * Index i stands for border i+1, matching numberBorderToBorder, where index 0 maps to border1.
	 * The nine zeros added in the constructor give it its fixed size, which set relies on.
	 */
	private final ArrayList<Integer> playablePlaceP2 = new ArrayList<>();
	private final AI p2;
	private Pair<Card[], int[]> lastPlay;

	public GameBoardAI(Deck deck) {
		super(deck);
		for (int i = 0; i < 9; i++) {
			playablePlaceP2.add(0);
		}
		this.p2 = new AI(2, deck, playablePlaceP2);
	}


	@Override
	public Pair<Card[], int[]> endTurnP2() throws Exception {
		// The counts must be refreshed before the room test below, or a border filled or claimed
		// last turn would still look open.
		updatePlayablePlace();
		// Sans carte en main ou sans place libre, l'IA passe son tour : son dernier coup est renvoyé tel quel
		if (playablePlaceP2.stream().anyMatch(n -> n < 3) && p2.getUserHand().stream().anyMatch(c -> c.getStrength() != 0)) {
			// The key's first card is placed on the border whose 0-based index is the value's
			// first entry. Its second slot is then overwritten with the card drawn to refill the
			// hand.
			Pair<Card[], int[]> aiCard = p2.play();
			Card[] cardPlayed = aiCard.getKey();
			int[] border = aiCard.getValue();
			p2.playCard(cardPlayed[0], numberBorderToBorder(border[0]), remainingDeck);
			cardPlayed[1] = p2.draw();
			lastPlay = new Pair<>(cardPlayed, border);
		}
		// Each claim call checks isClaimable first and returns false when it fails, so trying
		// every border is harmless.
		claim(p2, border1);
		claim(p2, border2);
		claim(p2, border3);
		claim(p2, border4);
		claim(p2, border5);
		claim(p2, border6);
		claim(p2, border7);
		claim(p2, border8);
		claim(p2, border9);
		// If the AI has never played, this is still null.
		return lastPlay;
	}


	@Override
	public User getP2() {
		return p2;
	}

	/**
	 * Met à jour, pour chaque borne, le nombre de cartes posées par l'IA (3 si la borne est revendiquée)
	 */
	private void updatePlayablePlace() {

		// A claimed border is given 3, the same as a full side, so the "n < 3" test skips it. For
		// example, an unclaimed border4 with two AI cards sets index 3 to 2.
		if (border1.isClaimed()) {
			playablePlaceP2.set(0, 3);
		} else {
			playablePlaceP2.set(0, border1.getCardsP2().size());
		}
		if (border2.isClaimed()) {
			playablePlaceP2.set(1, 3);
		} else {
			playablePlaceP2.set(1, border2.getCardsP2().size());
		}
		if (border3.isClaimed()) {
			playablePlaceP2.set(2, 3);
		} else {
			playablePlaceP2.set(2, border3.getCardsP2().size());
		}
		if (border4.isClaimed()) {
			playablePlaceP2.set(3, 3);
		} else {
			playablePlaceP2.set(3, border4.getCardsP2().size());
		}
		if (border5.isClaimed()) {
			playablePlaceP2.set(4, 3);
		} else {
			playablePlaceP2.set(4, border5.getCardsP2().size());
		}
		if (border6.isClaimed()) {
			playablePlaceP2.set(5, 3);
		} else {
			playablePlaceP2.set(5, border6.getCardsP2().size());
		}
		if (border7.isClaimed()) {
			playablePlaceP2.set(6, 3);
		} else {
			playablePlaceP2.set(6, border7.getCardsP2().size());
		}
		if (border8.isClaimed()) {
			playablePlaceP2.set(7, 3);
		} else {
			playablePlaceP2.set(7, border8.getCardsP2().size());
		}
		if (border9.isClaimed()) {
			playablePlaceP2.set(8, 3);
		} else {
			playablePlaceP2.set(8, border9.getCardsP2().size());
		}

	}

}
