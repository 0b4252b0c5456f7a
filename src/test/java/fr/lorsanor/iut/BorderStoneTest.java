/*
 * Tests BorderStone on its own: the score of three cards, and when player 1 or 2 may claim the
 * stone, either with both sides complete or with one complete side that no unplayed card can beat.
 */
package fr.lorsanor.iut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class BorderStoneTest {

	private final BorderStone stone = new BorderStone(1);

	/**
	 * Builds cards from text whose first character is the strength and the rest the color, so
	 * "5rouge" gives strength 5 and color "rouge".
	 */
	private static List<Card> cards(String... cards) {
		return java.util.Arrays.stream(cards).map(c -> new Card(c.charAt(0) - '0', c.substring(1))).toList();
	}

	@Test
	void combinationsScoreInTheirOrder() {
		// The expected scores are the combination's rank times 100 plus the sum of strengths:
		// 5+4+3 = 12 plus 400 gives 412, three 7s give 21 + 300, a plain sum gives 16, and a
		// straight counts in any order of play.
		assertEquals(412, stone.getScore(cards("5rouge", "4rouge", "3rouge")));
		assertEquals(321, stone.getScore(cards("7rouge", "7vert", "7bleu")));
		assertEquals(216, stone.getScore(cards("2gris", "9gris", "5gris")));
		assertEquals(112, stone.getScore(cards("3rouge", "5vert", "4bleu")));
		assertEquals(112, stone.getScore(cards("4rouge", "5vert", "3bleu")));
		assertEquals(16, stone.getScore(cards("2rouge", "9vert", "5bleu")));
		assertThrows(RuntimeException.class, () -> stone.getScore(cards("2rouge", "9vert")));
	}

	@Test
	void aCompleteSideClaimsAgainstAWeakerOneAndTiesGoToTheFirstToComplete() {
		cards("9rouge", "8vert", "1bleu").forEach(stone::addCardBorderP1);
		stone.checkFirstPlayerAtThirdCard();
		assertFalse(stone.isClaimable(2, List.of()), "three cards are needed");
		cards("9vert", "8bleu", "1gris").forEach(stone::addCardBorderP2);
		stone.checkFirstPlayerAtThirdCard();
		// Both sides sum 9+8+1 = 18 with no combination, so the tie goes to player 1, who
		// completed first; player numbers other than 1 or 2 throw.
		assertTrue(stone.isClaimable(1, List.of()));
		assertFalse(stone.isClaimable(2, List.of()));
		assertThrows(RuntimeException.class, () -> stone.isClaimable(3, List.of()));
	}

	@Test
	void anIncompleteSideIsClaimedOnlyWhenNoUnplayedCardCanBeatIt() {
		cards("9rouge", "9vert", "9bleu").forEach(stone::addCardBorderP1);
		cards("1gris", "2gris").forEach(stone::addCardBorderP2);
		assertTrue(stone.isClaimable(1, cards("5rouge", "6vert")));
		assertFalse(stone.isClaimable(1, cards("5rouge", "3gris")));
	}
}
