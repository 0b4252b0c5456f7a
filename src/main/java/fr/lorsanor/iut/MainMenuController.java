package fr.lorsanor.iut;

import java.io.IOException;

import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Menu principal, aussi utilisé par les écrans de fin de partie pour revenir aux menus
 */
public class MainMenuController {

	/**
	 * Remplace la scène de la fenêtre de l'élément cliqué par la vue donnée
	 *
	 * @param event l'événement du clic
	 * @param view  la vue à charger
	 * @throws IOException Exception remontée
	 */
	static void changeView(Event event, String view) throws IOException {
		FXMLLoader loader = new FXMLLoader(MainMenuController.class.getResource(view));
		Stage stage = (Stage) ((Node) event.getSource()).getScene().getWindow();
		stage.setScene(new Scene(loader.load()));
	}

	/**
	 * Ouvre le choix de l'adversaire
	 */
	@FXML
	private void play(Event event) throws IOException {
		changeView(event, "view/menuSetPlayerGame.fxml");
	}

	/**
	 * Ouvre l'écran des règles
	 */
	@FXML
	private void showRules(Event event) throws IOException {
		changeView(event, "view/rules.fxml");
	}
}
