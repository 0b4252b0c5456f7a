/*
 * Plays whole games of the computer at each level against a random player 1 and checks each
 * computer move: the Pair from endTurnP2 holds as key the placed card and the drawn card, and as
 * value the border index, the slot on that border and the redrawn hand place, which must all match
 * the board. A second test fills the borders so that the computer's first target is full and
 * checks that its next moves still find room.
 */
package fr.lorsanor.iut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javafx.util.Pair;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class GameBoardAITest {

	/**
	 * A fixed seed makes player 1's choices repeat from run to run.
	 */
	private final Random random = new Random(7);

	/**
	 * Player 1 puts a random card on a random free border and claims all it can.
	 */
	private void playerOnePlays(GameBoard game) {
		// Strength 0 marks an empty hand place, so such cards are left out of the choice.
		List<Card> hand = game.getP1().getUserHand().stream().filter(c -> c.getStrength() != 0).toList();
		List<BorderStone> free = new ArrayList<>();
		for (int i = 0; i < 9; i++) {
			BorderStone stone = game.numberBorderToBorder(i);
			// A border is free for player 1 when neither player has claimed it and player 1 holds
			// fewer than three cards there.
			if (!stone.isClaimed() && !game.getP2().getClaimedBorder().get(i) && cardsOfP1(stone) < 3) {
				free.add(stone);
			}
		}
		if (!hand.isEmpty() && !free.isEmpty()) {
			game.getP1().playCard(hand.get(random.nextInt(hand.size())), free.get(random.nextInt(free.size())),
					game.getRemainingDeck());
		}
		for (int i = 0; i < 9; i++) {
			if (!game.numberBorderToBorder(i).isClaimed()) {
				game.claim(game.getP1(), game.numberBorderToBorder(i));
			}
		}
		game.endTurnP1();
	}

	private static int cardsOfP1(BorderStone stone) {
		try {
			// BorderStone's player 1 cards are read from its private cardsP1 list.
			return ((List<?>) Fx.field(stone, "cardsP1")).size();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@ParameterizedTest
	@ValueSource(ints = {0, 1, 2})
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void eachLevelPlaysWholeGamesToTheirEnd(int level) throws Exception {
		MenuIATournoiController.levelIA = level;
		for (int g = 0; g < 40; g++) {
			GameBoardAI game = new GameBoardAI(new Deck());
			int turns = 0;
			while (!game.getP1().checkWinner() && !game.getP2().checkWinner()) {
				// Each turn is one computer move and, unless it has won, one player 1 move; a game
				// must end within 59 turns.
				assertTrue(++turns < 60, "the game ends");
				int placed = Fx.cardsOfP2(game);
				Pair<Card[], int[]> move = game.endTurnP2();
				int[] place = move.getValue();
				// A turn where the computer places nothing leaves the count unchanged and skips
				// the position checks.
				if (Fx.cardsOfP2(game) > placed) {
					assertEquals(placed + 1, Fx.cardsOfP2(game));
					assertEquals(move.getKey()[0], game.numberBorderToBorder(place[0]).getCardsP2().get(place[1]),
							"the card lies where it is drawn");
					assertEquals(move.getKey()[1], game.getP2().getUserHand().get(place[2]),
							"the new card lies in the hand place that is redrawn");
				}
				if (!game.getP2().checkWinner()) {
					playerOnePlays(game);
				}
			}
		}
	}

	@ParameterizedTest
	@ValueSource(ints = {1, 2})
	void withNoEmptyBorderANewPlanGoesWhereAPlaceIsFree(int level) throws Exception {
		MenuIATournoiController.levelIA = level;
		GameBoardAI game = new GameBoardAI(new Deck());
		// Value index 0 of the first move is the border it chose; that border is filled to three
		// player 2 cards and every other to at least one, so with 4 chosen and one card there,
		// border 4 gets two more strength-1 cards.
		int planned = game.endTurnP2().getValue()[0];
		for (int i = 0; i < 9; i++) {
			for (int n = game.numberBorderToBorder(i).getCardsP2().size(); n < (i == planned ? 3 : 1); n++) {
				game.numberBorderToBorder(i).addCardBorderP2(new Card(1, "gris"));
			}
		}
		for (int turn = 0; turn < 2; turn++) {
			Pair<Card[], int[]> move = game.endTurnP2();
			List<Card> cards = game.numberBorderToBorder(move.getValue()[0]).getCardsP2();
			assertTrue(cards.size() <= 3, "no border holds a fourth card");
			assertEquals(move.getKey()[0], cards.get(move.getValue()[1]), "the card lies where it is drawn");
		}
	}
}
