/*
 * Walks the menus through their buttons: the nine rules sections, the level slider with its label,
 * the choice of opponent, and creating a network game from a bad port to a connected board.
 */
package fr.lorsanor.iut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;

class MenusTest {

	@Test
	void rulesPageThroughTheNineSectionsThenBackToTheMenu() throws Exception {
		Stage stage = Fx.show("view/mainMenu.fxml");
		Fx.call(() -> {
			Fx.button(stage, "Règles").fire();
			return null;
		});
		Text part = (Text) Fx.node(stage, "textPartOfRules");
		assertEquals("Cartes Clan:", part.getText());
		assertTrue(((Text) Fx.node(stage, "textRules")).getText().startsWith("Les cartes Clan"));
		// Eight clicks move from the first of the nine sections to the last, "Tournois:"; next
		// past the last section and previous before the first both return to the main menu.
		for (int i = 0; i < 8; i++) {
			Fx.click(stage, "nextButton");
		}
		assertEquals("Tournois:", part.getText());
		Fx.click(stage, "previousButton");
		assertEquals("Conditions de victoire:", part.getText());
		Fx.call(() -> {
			Fx.click(Fx.node(stage, "nextButton"));
			Fx.click(Fx.node(stage, "nextButton"));
			return null;
		});
		assertNotNull(Fx.button(stage, "Règles"));
	}

	@Test
	void previousOnTheFirstSectionGoesBackToTheMenu() throws Exception {
		Stage stage = Fx.show("view/rules.fxml");
		Fx.click(stage, "previousButton");
		assertNotNull(Fx.button(stage, "Jouer"));
	}

	@Test
	void sliderSetsTheLevelAndItsLabel() throws Exception {
		Stage stage = Fx.show("view/menuIATournoi.fxml");
		Text label = (Text) Fx.node(stage, "levelLabel");
		assertEquals("Très facile", label.getText());
		Slider slider = (Slider) Fx.node(stage, "iaLevel");
		String[] names = {"Très facile", "Facile", "Moyen"};
		// Levels run from 2 down to 0, and after each setValue both levelIA and the label must
		// follow, with the names indexed by level.
		for (int level : new int[] {2, 1, 0}) {
			Fx.call(() -> {
				slider.setValue(level);
				return null;
			});
			assertEquals(level, MenuIATournoiController.levelIA);
			assertEquals(names[level], label.getText());
		}
	}

	@Test
	void choiceOfOpponentSetsIsIAAndOpensItsMenu() throws Exception {
		Stage stage = Fx.show("view/mainMenu.fxml");
		Fx.call(() -> {
			Fx.button(stage, "Jouer").fire();
			Fx.button(stage, "Réseau").fire();
			return null;
		});
		assertFalse(MenuSetPlayerGameController.isIA);
		assertNotNull(Fx.node(stage, "createButton"));
		Fx.call(() -> {
			Fx.click(Fx.node(stage, "backImageView"));
			Fx.button(stage, "Ordinateur").fire();
			return null;
		});
		assertTrue(MenuSetPlayerGameController.isIA);
		assertNotNull(Fx.node(stage, "iaLevel"));
		Fx.call(() -> {
			Fx.click(Fx.node(stage, "backImageView"));
			// The first ImageView found on the opponent screen leads back to the main menu.
			Fx.click(stage.getScene().getRoot().lookup("ImageView"));
			return null;
		});
		assertNotNull(Fx.button(stage, "Règles"));
	}

	@Test
	void creatingAGameShowsABadPortWaitsWithoutFreezingCanBeLeftThenOpensTheBoard() throws Exception {
		MenuSetPlayerGameController.isIA = false;
		Stage stage = Fx.show("view/menuMultiPlayer.fxml");
		// A port that is not a number shows the notConnected notice; Réessayer hides it and leaves
		// the create button enabled.
		create(stage, "abc");
		assertTrue(Fx.node(stage, "notConnected").isVisible());
		Fx.call(() -> {
			Fx.button(stage, "Réessayer").fire();
			return null;
		});
		assertFalse(Fx.node(stage, "createButton").isDisabled());

		int port = Fx.freePort();
		create(stage, String.valueOf(port));
		// Waiting for a guest must not block the JavaFX thread, or the click below could not run;
		// this loop waits until the server's socket is open, and leaving the menu must close it so
		// that a client can no longer connect.
		while (Fx.field(Server.getInstance(), "serverSocket") == null
				|| ((ServerSocket) Fx.field(Server.getInstance(), "serverSocket")).isClosed()) {
			Thread.sleep(20);
		}
		Fx.click(stage, "backImageView");
		assertFalse(Client.getInstance().init("localhost", port), "leaving the menu stops the wait");

		Fx.call(() -> {
			Fx.button(stage, "Réseau").fire();
			return null;
		});
		create(stage, String.valueOf(port));
		while (!Client.getInstance().init("localhost", port)) {
			Thread.sleep(20);
		}
		// Once the client joins, the board opens; the loop allows up to 250 checks 20 ms apart,
		// about 5 seconds.
		for (int i = 0; i < 250 && Fx.call(() -> Fx.node(stage, "endTurnButton")) == null; i++) {
			Thread.sleep(20);
		}
		assertNotNull(Fx.node(stage, "endTurnButton"));
		Client.getInstance().end();
		Server.getInstance().end();
	}

	private static void create(Stage stage, String port) throws Exception {
		Fx.call(() -> {
			((TextField) Fx.node(stage, "serverPortField")).setText(port);
			Fx.button(stage, "Créer").fire();
			return null;
		});
	}
}
