package fr.lorsanor.iut;

import java.io.IOException;

import javafx.event.Event;
import javafx.fxml.FXML;

/**
 * Choix de l'adversaire : l'ordinateur ou un joueur en réseau
 */
public class MenuSetPlayerGameController {

	public static boolean isIA;

	/**
	 * Jouer contre l'ordinateur
	 *
	 * @throws IOException Exception remontée
	 */
	@FXML
	private void playAgainstIA(Event event) throws IOException {
		isIA = true;
		MainMenuController.changeView(event, "view/menuIATournoi.fxml");
	}

	/**
	 * Jouer contre un joueur en réseau
	 *
	 * @throws IOException Exception remontée
	 */
	@FXML
	private void playAgainstPlayer(Event event) throws IOException {
		isIA = false;
		MainMenuController.changeView(event, "view/menuMultiPlayer.fxml");
	}

	/**
	 * Retourner au menu principal
	 *
	 * @throws IOException Exception remontée
	 */
	@FXML
	private void backButton(Event event) throws IOException {
		MainMenuController.changeView(event, "view/mainMenu.fxml");
	}
}
