/*
 * Checks a player's win rule on claimed border stones: three adjacent stones or five in total win.
 */
package fr.lorsanor.iut;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UserTest {

	private final User player = new PhysicalPlayer(1, new Deck());

	@Test
	void threeAdjacentOrFiveStonesWin() {
		// Four stones split into the pairs 0-1 and 3-4 have no run of three, so no win.
		player.setClaimedBorder(GameBoardControllerTest.claimed(0, 1, 3, 4));
		assertFalse(player.checkWinner());
		player.setClaimedBorder(GameBoardControllerTest.claimed(2, 3, 4));
		assertTrue(player.checkWinner());
		// Five stones with no two adjacent still win, by count alone.
		player.setClaimedBorder(GameBoardControllerTest.claimed(0, 2, 4, 6, 8));
		assertTrue(player.checkWinner());
	}
}
