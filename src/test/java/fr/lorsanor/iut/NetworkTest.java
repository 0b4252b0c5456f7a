/*
 * Runs a host and a guest in one process over a loopback socket, with Server and Client as the two
 * ends and a GameBoardRemotePlayer on each side. deal runs first: it connects them and sends the
 * deck, the hands and the shared draw deck in a fixed order that the guest reads back in that same
 * order. Moves then travel as a Pair followed by the claims list, and the static isServer flag is
 * set to the side whose endTurnP2 reads next.
 */
package fr.lorsanor.iut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.util.Pair;
import org.junit.jupiter.api.Test;

class NetworkTest {

	/**
	 * Player 1 of a board plays his first card on border 3 and draws, as placeCard and endTurn do.
	 */
	private static Pair<Card[], int[]> move(GameBoard game) {
		Card card = game.getP1().getUserHand().get(0);
		game.getP1().playCard(card, game.getBorder3(), game.getRemainingDeck());
		// The value {2, 0, 0} gives border index 2, which is border 3, slot 0 on it, and hand
		// place 0, the place endTurnP1 refills.
		return new Pair<>(new Card[] {card, game.endTurnP1()}, new int[] {2, 0, 0});
	}

	private Server server;
	private Client client;
	private Deck deck;
	private Deck playersDeck;
	private GameBoard host;
	private GameBoard guest;

	/**
	 * The guest joins the host over loopback, and the host deals as the network menu does.
	 */
	private void deal() throws Exception {
		MenuSetPlayerGameController.isIA = false;
		server = Server.getInstance();
		client = Client.getInstance();
		server.init(Fx.freePort());
		// connect waits for the guest, so it runs on another thread while this one retries
		// client.init every 50 ms; the port is read back from the server's private field.
		CompletableFuture<Void> connected = CompletableFuture.runAsync(server::connect);
		int port = (int) Fx.field(server, "port");
		while (!client.init("localhost", port)) {
			Thread.sleep(50);
		}
		connected.get(10, TimeUnit.SECONDS);

		deck = new Deck();
		server.sendDeck(deck);
		host = new GameBoardRemotePlayer(deck);
		server.sendData(host.getP2().getUserHand());
		server.sendData(host.getP1().getUserHand());
		server.sendData(host.getP1().getDeck());

		// The guest reads in the order the host wrote: the deck, then the host's player 2 hand as
		// its own player 1 hand, the host's player 1 hand as its player 2 hand, and the draw deck
		// that both of its players share.
		guest = new GameBoardRemotePlayer(client.receiveDeck());
		guest.getP1().setUserHand((ArrayList<Card>) client.receiveData());
		guest.getP2().setUserHand((ArrayList<Card>) client.receiveData());
		playersDeck = (Deck) client.receiveData();
		guest.getP1().setDeck(playersDeck);
		guest.getP2().setDeck(playersDeck);
	}

	@Test
	void hostAndGuestDealThenMovesAndClaimsGoBothWays() throws Exception {
		deal();
		assertEquals(host.getP2().getUserHand(), guest.getP1().getUserHand());
		assertEquals(host.getP1().getUserHand(), guest.getP2().getUserHand());
		// 42 cards stay in the draw deck after the two hands are dealt, and it matches the host's
		// deck card for card, since Card equality goes by strength and color.
		assertEquals(42, playersDeck.getFullDeck().size());
		assertEquals(deck.getFullDeck(), playersDeck.getFullDeck());

		Pair<Card[], int[]> hostMove = move(host);
		server.sendData(hostMove);
		server.sendData(host.getP1().getClaimedBorder());
		MenuMultiPlayerController.isServer = false;
		assertEquals(hostMove.getKey()[0], guest.endTurnP2().getKey()[0]);
		assertEquals(host.getP1().getClaimedBorder(), client.receiveData());
		assertTrue(guest.getBorder3().getCardsP2().contains(hostMove.getKey()[0]));
		// The guest's draw deck must lose the card the host drew, so both decks stay equal.
		assertEquals(deck.getFullDeck(), playersDeck.getFullDeck(), "the drawn card left the guest's deck");

		Pair<Card[], int[]> guestMove = move(guest);
		guest.getP1().getClaimedBorder().set(4, true);
		client.sendData(guestMove);
		client.sendData(guest.getP1().getClaimedBorder());
		MenuMultiPlayerController.isServer = true;
		assertEquals(guestMove.getKey()[0], host.endTurnP2().getKey()[0]);
		assertEquals(guest.getP1().getClaimedBorder(), server.receiveData());
		assertTrue(host.getBorder3().getCardsP2().contains(guestMove.getKey()[0]));
		assertEquals(playersDeck.getFullDeck(), deck.getFullDeck(), "the drawn card left the host's deck");

		server.sendData(new File("game"));
		// The Client's input filter rejects java.io.File, so reading it throws
		// InvalidClassException.
		assertThrows(InvalidClassException.class, client::receiveData, "the guest reads only what the game sends");
		server.end();
		client.end();
	}

	@Test
	void aTurnWithoutCardSendsThePreviousMoveAgainAndOnlyItsClaimsCount() throws Exception {
		deal();
		Pair<Card[], int[]> hostMove = move(host);
		server.sendData(hostMove);
		server.sendData(host.getP1().getClaimedBorder());
		MenuMultiPlayerController.isServer = false;
		guest.endTurnP2();
		client.receiveData();
		// Snapshots of the guest's border 3 and draw deck, to show that the repeated pair below
		// changes neither.
		List<Card> placed = List.copyOf(guest.getBorder3().getCardsP2());
		List<Card> left = List.copyOf(playersDeck.getFullDeck());

		// The host cannot place: endTurn draws nothing and sends the previous pair again, with a claim
		hostMove.getKey()[1] = host.endTurnP1();
		host.getP1().getClaimedBorder().set(6, true);
		server.sendData(hostMove);
		server.sendData(host.getP1().getClaimedBorder());
		assertEquals(hostMove.getKey()[0], guest.endTurnP2().getKey()[0]);
		assertEquals(host.getP1().getClaimedBorder(), client.receiveData());
		assertEquals(placed, guest.getBorder3().getCardsP2());
		assertEquals(left, playersDeck.getFullDeck());
		server.end();
		client.end();
	}

	@Test
	void joiningWhereNobodyListensAnswersFalse() throws Exception {
		assertFalse(Client.getInstance().init("localhost", Fx.freePort()));
	}
}
