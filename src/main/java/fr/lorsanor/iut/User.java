package fr.lorsanor.iut;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class User {

	private ArrayList<Card> userHand = new ArrayList<>();
	private ArrayList<Boolean> claimedBorder = new ArrayList<Boolean>(Arrays.asList(
			false, false, false, false, false, false, false, false, false));

	private final int userNumber;
	private Deck deck;

	/**
	 * Permet de créer un joueur en le reliant à un deck
	 *
	 * @param userNumber numéro de l'utilisateur
	 * @param deck       deck du joueur
	 */
	public User(int userNumber, Deck deck) {
		this.userNumber = userNumber;
		this.deck = deck;
		for (int i = 0; i < 6; i++) {
			userHand.add(this.deck.drawCard());
		}
	}

	/**
	 * Permet de piocher une carte dans la première place libre de la main
	 *
	 * @return un objet card (blanc si aucune place libre dans la main)
	 */
	public Card draw() {
		for (Card value : userHand) {
			if (value.getStrength() == 0) {
				Card card = deck.drawCard();
				value.setStrength(card.getStrength());
				value.setColor(card.getColor());
				return card.copy();
			}
		}
		return new Card(0, "0");
	}

	public ArrayList<Card> getUserHand() {
		return userHand;
	}

	/**
	 * Permet de jouer une carte sur une tuile Border
	 *
	 * @param cardPlayed    la carte jouée
	 * @param borderPlace   la tuile Border choisie
	 * @param remainingDeck le deck
	 */

	public void playCard(Card cardPlayed, BorderStone borderPlace, Deck remainingDeck) {
		int cardIndex = userHand.indexOf(cardPlayed);
		userHand.set(cardIndex, new Card(0, "0"));
		remainingDeck.removeCard(cardPlayed);

		if (userNumber == 1) {
			borderPlace.addCardBorderP1(cardPlayed);

		} else {
			borderPlace.addCardBorderP2(cardPlayed);
		}
		borderPlace.checkFirstPlayerAtThirdCard();
	}

	/**
	 * Permet de revendiquer une Tuile Border
	 *
	 * @param border la tuile Border revendiquée
	 */
	public void claim(BorderStone border) {
		border.setClaimed();
		claimedBorder.set(border.getNumberBorder() - 1, true);
	}

	/**
	 * Fonction permettant de déterminer si le joueur a remporté la partie/la manche
	 *
	 * @return un booléan (true si l'utilisateur a gagné, false sinon)
	 */

	public boolean checkWinner() {
		int borderClaimed = 0;
		int adjacentBorderClaimed = 0;
		for (Boolean claimed : this.claimedBorder) {
			if (claimed) {
				borderClaimed++;
				adjacentBorderClaimed++;
			} else {
				adjacentBorderClaimed = 0;
			}
			if (borderClaimed == 5 || adjacentBorderClaimed == 3) {
				return true;
			}
		}
		return false;
	}

	public Deck getDeck() {
		return deck;
	}

	public ArrayList<Boolean> getClaimedBorder() {
		return claimedBorder;
	}

	public int getUserNumber() {
		return userNumber;
	}

	public void setUserHand(ArrayList<Card> userHand) {
		this.userHand = userHand;
	}

	public void setClaimedBorder(ArrayList<Boolean> claimedBorder) {
		this.claimedBorder = claimedBorder;
	}

	public void setDeck(Deck deck) {
		this.deck = deck;
	}
}
