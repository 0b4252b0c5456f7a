/*
 * Starts the game window: start loads the main menu view from the package's view folder into a
 * 1280 by 720 scene and shows it, and main hands its arguments to JavaFX launch.
 */
package fr.lorsanor.iut;

import java.io.IOException;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Application JavaFX : ouvre le menu principal
 */
public class App extends Application {

	@Override
	public void start(Stage stage) throws IOException {
		FXMLLoader loader = new FXMLLoader(getClass().getResource("view/mainMenu.fxml"));
		stage.setScene(new Scene(loader.load(), 1280, 720));
		stage.show();
	}

	public static void main(String[] args) {
		launch(args);
	}
}
