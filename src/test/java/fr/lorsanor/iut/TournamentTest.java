/*
 * Plays a tournament against the computer through the menus: each won round opens a new board one
 * level up, the third win shows the win screen, and a simple game afterwards ends after one win.
 */
package fr.lorsanor.iut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.Scene;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;

class TournamentTest {

	private static void press(Stage stage, String text) throws Exception {
		Fx.call(() -> {
			Fx.button(stage, text).fire();
			return null;
		});
	}

	private static void playerOneWinsTheRound(Stage stage) throws Exception {
		// Claims 0, 1 and 2 are adjacent, so playing card 1 on border 5 and ending the turn wins
		// the round.
		Fx.game(stage).getP1().setClaimedBorder(GameBoardControllerTest.claimed(0, 1, 2));
		Fx.play(stage, 1, 5);
		Fx.fire(stage, "endTurnButton");
	}

	@Test
	void roundsGoFromTheEasiestLevelToTheWinScreenThenASimpleGameEndsAfterOneWin() throws Exception {
		MenuSetPlayerGameController.isIA = true;
		MenuIATournoiController.levelIA = 2;
		// A stale level and stale scores are set first, to show that Tournoi starts again from
		// level 0 and resets the computer's score.
		GameBoard.scoreP1 = 2;
		GameBoard.scoreP2 = 2;
		Stage stage = Fx.show("view/menuIATournoi.fxml");
		press(stage, "Tournoi");
		assertEquals(0, MenuIATournoiController.levelIA);
		assertEquals(0, GameBoard.scoreP2);

		for (int round = 1; round <= 2; round++) {
			Scene board = stage.getScene();
			playerOneWinsTheRound(stage);
			assertNotSame(board, stage.getScene());
			assertEquals(round, MenuIATournoiController.levelIA, "the next round's computer is one level up");
			assertEquals(round, GameBoard.scoreP1);
			assertFalse(Fx.shows(stage, "Vous avez gagné !"));
		}
		playerOneWinsTheRound(stage);
		assertTrue(Fx.shows(stage, "Vous avez gagné !"));

		press(stage, "Retour aux menus");
		press(stage, "Ordinateur");
		press(stage, "Partie simple");
		// A simple game keeps the level its slider shows instead of the level the tournament
		// reached.
		assertEquals(0, MenuIATournoiController.levelIA, "the level that the slider shows");
		playerOneWinsTheRound(stage);
		assertTrue(Fx.shows(stage, "Vous avez gagné !"));
	}
}
