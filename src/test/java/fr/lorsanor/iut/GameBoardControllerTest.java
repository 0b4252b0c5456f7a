/*
 * Drives the game board view against the level-0 computer with mouse drags and button presses and
 * checks both the view and the GameBoard behind it: a placed card and the end of turn, a valid and
 * a refused claim, and the win and loss screens.
 */
package fr.lorsanor.iut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GameBoardControllerTest {

	@BeforeEach
	void againstTheComputer() {
		MenuSetPlayerGameController.isIA = true;
		MenuIATournoiController.levelIA = 0;
		GameBoard.tournois = false;
	}

	/**
	 * Counts player 2's shown cards as ImageViews holding an image in the nine player2BorderkVBox
	 * boxes, to compare with the cards on the borders.
	 */
	private static long imagesOfP2(Stage stage) {
		long images = 0;
		for (int k = 1; k <= 9; k++) {
			images += ((VBox) Fx.node(stage, "player2Border" + k + "VBox")).getChildren().stream()
					.filter(n -> ((ImageView) n).getImage() != null).count();
		}
		return images;
	}

	/**
	 * Builds a nine-entry claims list with the given 0-based border indexes set to true;
	 * TournamentTest uses it too.
	 */
	static ArrayList<Boolean> claimed(int... borders) {
		ArrayList<Boolean> claimed = new ArrayList<>(Collections.nCopies(9, false));
		for (int border : borders) {
			claimed.set(border, true);
		}
		return claimed;
	}

	@Test
	void aCardDroppedOnABorderThenEndOfTurn() throws Exception {
		Stage stage = Fx.show("view/gameBoard.fxml");
		GameBoard game = Fx.game(stage);
		assertEquals(Fx.cardsOfP2(game), imagesOfP2(stage));
		// Copied before the drop because the hand place then reads strength 0, as checked below.
		Card card = game.getP1().getUserHand().get(0).copy();

		Fx.play(stage, 1, 3);
		assertNotNull(((ImageView) Fx.node(stage, "player1Card3Slot1")).getImage());
		assertTrue(((List<?>) Fx.field(game.getBorder3(), "cardsP1")).contains(card));
		assertFalse(game.getRemainingDeck().getFullDeck().contains(card));
		assertEquals(0, game.getP1().getUserHand().get(0).getStrength());

		int computerCards = Fx.cardsOfP2(game);
		Fx.fire(stage, "endTurnButton");
		// After the end of turn, player 1's first hand place is refilled, the computer has placed
		// exactly one card that the view also shows, and end turn is disabled again.
		assertNotEquals(0, game.getP1().getUserHand().get(0).getStrength());
		assertNotSame(Fx.field(Fx.board(stage), "carteNulle"), ((ImageView) Fx.node(stage, "player1ImageView1")).getImage());
		assertEquals(computerCards + 1, Fx.cardsOfP2(game));
		assertEquals(Fx.cardsOfP2(game), imagesOfP2(stage));
		assertTrue(Fx.node(stage, "endTurnButton").isDisabled());
	}

	@Test
	void validClaimMovesTheStoneAndInvalidOneShowsTheNotice() throws Exception {
		Stage stage = Fx.show("view/gameBoard.fxml");
		GameBoard game = Fx.game(stage);
		int border = 0;
		while (!game.numberBorderToBorder(border).getCardsP2().isEmpty()) {
			border++;
		}
		BorderStone stone = game.numberBorderToBorder(border);
		// Player 1's three 9s form three of a kind against player 2's 1, 3 and 5 of three colors,
		// so the stone can be claimed, but only once a card has been played this turn.
		for (String color : new String[] {"rouge", "vert", "bleu"}) {
			stone.addCardBorderP1(new Card(9, color));
		}
		stone.addCardBorderP2(new Card(1, "gris"));
		stone.addCardBorderP2(new Card(3, "jaune"));
		stone.addCardBorderP2(new Card(5, "violet"));
		int k = border + 1;
		Fx.click(stage, "borderstone" + k);
		assertFalse(Fx.node(stage, "buttonBorne" + k).isVisible(), "no claim before a card is placed");

		// Player 1's card goes to border 9, or to 8 when the claimed stone is 9 itself, so that
		// other stone holds a single player 1 card and cannot be claimed.
		int other = k == 9 ? 8 : 9;
		Fx.play(stage, 1, other);
		Fx.click(stage, "borderstone" + k);
		assertTrue(Fx.node(stage, "buttonBorne" + k).isVisible());
		Fx.fire(stage, "buttonBorne" + k);
		// A won stone moves down 260 pixels; a refused claim leaves it at 0 and shows the
		// notClaimable notice, with end turn disabled while it shows, and the notice's own button
		// hides it.
		assertEquals(260, Fx.node(stage, "borderstone" + k).getTranslateY());
		assertTrue(game.getP1().getClaimedBorder().get(border));
		assertSame(Fx.field(Fx.board(stage), "carteNulle"), ((ImageView) Fx.node(stage, "player2Card" + k + "Slot3")).getImage());
		assertFalse(Fx.node(stage, "notClaimable").isVisible());

		Fx.click(stage, "borderstone" + other);
		Fx.fire(stage, "buttonBorne" + other);
		assertEquals(0, Fx.node(stage, "borderstone" + other).getTranslateY());
		assertTrue(Fx.node(stage, "notClaimable").isVisible());
		assertTrue(Fx.node(stage, "endTurnButton").isDisabled());
		Fx.call(() -> {
			((Button) Fx.node(stage, "notClaimable").lookup("Button")).fire();
			return null;
		});
		assertFalse(Fx.node(stage, "notClaimable").isVisible());
	}

	@Test
	void threeAdjacentStonesShowTheEndScreens() throws Exception {
		Stage stage = Fx.show("view/gameBoard.fxml");
		// Claims 3, 4 and 5 are adjacent, so ending the turn shows the win screen; in the second
		// window player 2's five claims, no three of them adjacent, show the loss screen.
		Fx.game(stage).getP1().setClaimedBorder(claimed(3, 4, 5));
		Fx.play(stage, 2, 1);
		Fx.fire(stage, "endTurnButton");
		assertTrue(Fx.shows(stage, "Vous avez gagné !"));

		Stage lost = Fx.show("view/gameBoard.fxml");
		Fx.game(lost).getP2().setClaimedBorder(claimed(0, 2, 4, 6, 8));
		Fx.play(lost, 2, 2);
		Fx.fire(lost, "endTurnButton");
		assertTrue(Fx.shows(lost, "Vous avez perdu !"));
		Fx.call(() -> {
			((Button) lost.getScene().getRoot().lookup("Button")).fire();
			return null;
		});
		assertTrue(Fx.shows(lost, "Choisissez votre adversaire"));
	}
}
