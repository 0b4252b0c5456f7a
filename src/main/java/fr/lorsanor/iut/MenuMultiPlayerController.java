/*
 * Lets the player host or join a networked game. createGame marks this side as server, stores the
 * port and waits for a client on a background thread before opening the game board. joinGame asks
 * the Client to connect and opens the board on success. Both paths show the notConnected pane on
 * failure and disable the back image until retry restores the controls. The static isServer flag
 * is read later by GameBoardRemotePlayer to choose which socket to read from.
 */
package fr.lorsanor.iut;

import java.io.IOException;
import java.io.UncheckedIOException;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

public class MenuMultiPlayerController {

	/**
	 * Set true before hosting starts and false only after a successful join.
	 */
	public static boolean isServer;
	/**
	 * Both come from getInstance, so every controller shares the same Server and Client.
	 */
	private final Server server = Server.getInstance();
	private final Client client = Client.getInstance();
	@FXML
	private Button createButton;

	@FXML
	private Button joinButton;

	@FXML
	private TextField ipField;

	@FXML
	private TextField clientPortField;

	@FXML
	private TextField serverPortField;

	@FXML
	private AnchorPane notConnected;

	@FXML
	private ImageView backImageView;


	/**
	 * Créer un objet serveur et se connecter au client afin de lancer une partie
	 *
	 * @throws IOException Exception remontée
	 */
	@FXML
	private void createGame() throws IOException {

		isServer = true;

		// All inputs stay disabled while waiting or after a failure; only retry turns them back
		// on.
		createButton.setDisable(true);
		joinButton.setDisable(true);
		ipField.setDisable(true);
		clientPortField.setDisable(true);
		serverPortField.setDisable(true);
		String port = serverPortField.getText();

		// An empty field falls back to port 111; the join path uses the same default.
		if (port.isEmpty()) {
			port = "111";
		}

		try {
			// init only stores the number. A port that parses but is out of range, such as 70000,
			// fails later inside connect when the socket is opened.
			server.init(Integer.parseInt(port));
		} catch (NumberFormatException e) {
			notConnected.setVisible(true);
			backImageView.setDisable(true);
			return;
		}
		// Le client est attendu hors du fil de JavaFX : la fenêtre reste active et le retour annule l'attente
		Thread waitClient = new Thread(() -> {
			try {
				server.connect();
			} catch (RuntimeException e) {
				// Only the error handling is done here, and the UI change is posted with runLater
				// because this code runs off the JavaFX thread.
				Platform.runLater(() -> {
					notConnected.setVisible(true);
					backImageView.setDisable(true);
				});
				return;
			}
			// The scene swap is posted to the JavaFX thread once a client has connected.
			Platform.runLater(() -> {
				try {
					FXMLLoader loader = new FXMLLoader(getClass().getResource("view/gameBoard.fxml"));
					Stage stage = (Stage) joinButton.getScene().getWindow();
					Scene scene = new Scene(loader.load());
					stage.setScene(scene);
				} catch (IOException e) {
					// The Runnable cannot throw checked exceptions, so a load failure is rethrown
					// unchecked.
					throw new UncheckedIOException(e);
				}
			});
		});
		// As a daemon, a thread still blocked in accept does not keep the application alive after
		// the window closes.
		waitClient.setDaemon(true);
		waitClient.start();


	}


	/**
	 * Se connecter à un serveur associé par son port et son adresse IP (X.X.X.X)
	 *
	 * @throws IOException Exception remonteé
	 */
	@FXML
	private void joinGame() throws IOException {
		String ip = ipField.getText();
		String port = clientPortField.getText();

		if (ip.isEmpty()) {
			ip = "localhost";
		}
		if (port.isEmpty()) {
			port = "111";
		}

		// init returning false keeps isServer unchanged and shows the failure pane instead of
		// loading the board.
		if (client.init(ip, Integer.parseInt(port))) {
			isServer = false;
			FXMLLoader loader = new FXMLLoader(getClass().getResource("view/gameBoard.fxml"));
			Stage stage = (Stage) joinButton.getScene().getWindow();
			Scene scene = new Scene(loader.load());
			stage.setScene(scene);

		} else {
			// These are the same controls createGame disables, so retry restores either path.
			createButton.setDisable(true);
			joinButton.setDisable(true);
			ipField.setDisable(true);
			clientPortField.setDisable(true);
			serverPortField.setDisable(true);
			notConnected.setVisible(true);
			backImageView.setDisable(true);
		}


	}

	/**
	 * Réactive les boutons et masque le message d'échec de connexion
	 */
	@FXML
	private void retry() {
		createButton.setDisable(false);
		joinButton.setDisable(false);
		ipField.setDisable(false);
		clientPortField.setDisable(false);
		serverPortField.setDisable(false);
		notConnected.setVisible(false);
		backImageView.setDisable(false);
	}

	@FXML
	void backButton() throws IOException {
		// Closing the listening socket makes a pending accept in connect fail. stop does nothing
		// if no server was ever opened.
		server.stop();
		FXMLLoader loader = new FXMLLoader(getClass().getResource("view/menuSetPlayerGame.fxml"));
		Stage stage = (Stage) backImageView.getScene().getWindow();
		Scene scene = new Scene(loader.load());
		stage.setScene(scene);

	}
}
