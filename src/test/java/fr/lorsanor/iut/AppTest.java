/*
 * Checks that App.start shows its window with a 1280 by 720 scene whose main menu holds a button
 * reading "Jouer".
 */
package fr.lorsanor.iut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.control.Button;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;

class AppTest {

	@Test
	void startShowsTheMainMenu() throws Exception {
		// start builds a Stage and loads FXML, so it runs on the JavaFX thread through Fx.call,
		// which also fails the test on any error thrown there.
		Stage stage = Fx.call(() -> {
			Stage s = new Stage();
			new App().start(s);
			return s;
		});
		assertTrue(stage.isShowing());
		assertEquals(1280, stage.getScene().getWidth());
		assertEquals(720, stage.getScene().getHeight());
		assertTrue(stage.getScene().getRoot().lookupAll("Button").stream()
				.anyMatch(b -> "Jouer".equals(((Button) b).getText())));
	}
}
