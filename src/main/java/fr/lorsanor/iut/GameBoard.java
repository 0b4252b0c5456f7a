package fr.lorsanor.iut;

import javafx.util.Pair;

/**
 * classe abstraite, mère de GameBoardAI et GameBoardRemotePlayer
 */

public abstract class GameBoard {
	private final BorderStone border1 = new BorderStone(1);
	private final BorderStone border2 = new BorderStone(2);
	private final BorderStone border3 = new BorderStone(3);
	private final BorderStone border4 = new BorderStone(4);
	private final BorderStone border5 = new BorderStone(5);
	private final BorderStone border6 = new BorderStone(6);
	private final BorderStone border7 = new BorderStone(7);
	private final BorderStone border8 = new BorderStone(8);
	private final BorderStone border9 = new BorderStone(9);

	private final Deck remainingDeck = new Deck();
	private PhysicalPlayer p1;

	public static boolean tournois;
	public static int scoreP1;
	public static int scoreP2;

	public GameBoard(Deck deck) {


		p1 = new PhysicalPlayer(1, deck);

	}


	public Card endTurnP1() {
		return p1.draw();

	}

	/**
	 * Permet de convertir le numero de borne en tuile Border correspondante
	 *
	 * @param border le numero de la borne
	 * @return l'objet Border correspondant
	 */
	public BorderStone numberBorderToBorder(int border) {
		return switch (border) {
			case 0 -> border1;
			case 1 -> border2;
			case 2 -> border3;
			case 3 -> border4;
			case 4 -> border5;
			case 5 -> border6;
			case 6 -> border7;
			case 7 -> border8;
			case 8 -> border9;
			default -> throw new RuntimeException("Don't know the border");
		};
	}

	/**
	 * Revendique une borne
	 *
	 * @param player user qui revendique la borne
	 * @param border borne revendiquée
	 * @return un booléean validant s'il est possible de revendiquer ou non
	 */
	public boolean claim(User player, BorderStone border) {
		if (border.isClaimable(player.getUserNumber(), remainingDeck.getFullDeck())) {
			player.claim(border);
			return true;
		}
		return false;
	}

	/**
	 * Methode abstraite implementee dans GameBoardAI et GameBoardRemotePlayer
	 *
	 * @return un pair avec le replacement de la carte ainsi que sa valeur et la borne choisie
	 *
	 * @throws Exception Exception remontee
	 */
	public abstract Pair<Card[], int[]> endTurnP2() throws Exception;



	public BorderStone getBorder1() {
		return border1;
	}

	public BorderStone getBorder2() {
		return border2;
	}

	public BorderStone getBorder3() {
		return border3;
	}

	public BorderStone getBorder4() {
		return border4;
	}

	public BorderStone getBorder5() {
		return border5;
	}

	public BorderStone getBorder6() {
		return border6;
	}

	public BorderStone getBorder7() {
		return border7;
	}

	public BorderStone getBorder8() {
		return border8;
	}

	public BorderStone getBorder9() {
		return border9;
	}

	public PhysicalPlayer getP1() {
		return p1;
	}

	public abstract User getP2();

	public Deck getRemainingDeck() {
		return remainingDeck;
	}

}
