package fr.lorsanor.iut;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Slider;
import javafx.scene.image.ImageView;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class MenuIATournoiController {

	public static int levelIA = 0;

	@FXML

	public Slider iaLevel;

	@FXML
	public Text levelLabel;

	@FXML
	private Button simpleGameButton;

	@FXML
	private Button tournoisButton;

	@FXML
	private ImageView backImageView;

	/**
	 * Permet le changement du texte du label lorsqu'on change la valeur de l'IA
	 */
	@FXML
	private void onSliderChanged() {
		switch ((int) iaLevel.getValue()) {
			case 0:
				levelLabel.setText("Très facile");
				levelLabel.setLayoutX(levelLabel.getScene().getWidth() / 2 - levelLabel.getLayoutBounds().getWidth() / 2);
				levelIA = 0;
				break;
			case 1:
				levelLabel.setText("Facile");
				levelLabel.setLayoutX(levelLabel.getScene().getWidth() / 2 - levelLabel.getLayoutBounds().getWidth() / 2);
				levelIA = 1;
				break;
			case 2:
				levelLabel.setText("Moyen");
				levelLabel.setLayoutX(levelLabel.getScene().getWidth() / 2 - levelLabel.getLayoutBounds().getWidth() / 2);
				levelIA = 2;
				break;
			default:
				throw new RuntimeException("pick an available level");
		}
	}

	/**
	 * retourner au menu de choix du mode de jeu
	 *
	 * @throws IOException Exception remontee
	 */
	@FXML
	private void backButton() throws IOException {
		FXMLLoader loader = new FXMLLoader(getClass().getResource("view/menuSetPlayerGame.fxml"));
		Stage stage = (Stage) backImageView.getScene().getWindow();
		Scene scene = new Scene(loader.load());
		stage.setScene(scene);

	}

	/**
	 * lancer une simple partie en fonction de l'IA choisi
	 *
	 * @throws IOException Exception remontée
	 */
	@FXML
	private void launchSimpleGame() throws IOException {
		levelIA = (int) iaLevel.getValue();
		FXMLLoader loader = new FXMLLoader(getClass().getResource("view/gameBoard.fxml"));
		Stage stage = (Stage) simpleGameButton.getScene().getWindow();
		Scene scene = new Scene(loader.load());
		stage.setScene(scene);

	}

	/**
	 * Lancer une partie avec toute les IA du plus facile au plus dur
	 *
	 * @throws IOException Exception remontée
	 */
	@FXML
	private void launchTournois() throws IOException {
		levelIA = 0;
		GameBoard.scoreP1 = 0;
		GameBoard.scoreP2 = 0;
		FXMLLoader loader = new FXMLLoader(getClass().getResource("view/gameBoard.fxml"));
		Stage stage = (Stage) tournoisButton.getScene().getWindow();
		Scene scene = new Scene(loader.load());
		stage.setScene(scene);
		GameBoard.tournois = true;
	}

}
