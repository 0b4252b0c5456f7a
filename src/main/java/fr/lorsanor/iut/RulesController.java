/*
 * Pages through the game rules. Titles in partOfRules and bodies in rules are matched by index,
 * and enCours is the page shown. initialize displays the first page. nextText and previousText
 * move one page, show the opposite arrow, and leave for the main menu when stepping past either
 * end. Both lists hold nine entries, so pages run from 0 to 8.
 */
package fr.lorsanor.iut;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class RulesController {

	@FXML
	private ImageView nextButton;

	@FXML
	private ImageView previousButton;

	@FXML
	private Text textPartOfRules;

	@FXML
	private Text textRules;

	/**
	 * Indexes both lists at once, so their lengths and order must match. Bounds are checked
	 * against rules.size() only. If rules ever held more entries than partOfRules, partOfRules.get
	 * would throw on the extra pages.
	 */
	private int enCours = 0;
	/**
	 * Each title here pairs with the body at the same position in rules.
	 */
	private final ArrayList<String> partOfRules = new ArrayList<String>(Arrays.asList(
			"Cartes Clan:",
			"Tuiles Borne:",
			"Tour de jeu:",
			"Conditions pour revendiquer une Borne:",
			"Revendiquer une Borne:",
			"Par ordre de puissance:",
			"Cas d'égalité",
			"Conditions de victoire:",
			"Tournois:"));

	/**
	 * Entries are plain text with embedded line breaks, shown as-is in textRules. Adding or
	 * removing one requires the same change in partOfRules.
	 */
	private final ArrayList<String> rules = new ArrayList<String>(Arrays.asList(
			"Les cartes Clan représentent les membres de votre tribu écossaise que vous envoyez sur le terrain pour défendre les bornes. Ces cartes existent en six couleurs différentes et possèdent une force allant de 1 à 9 (1 étant la force la plus faible).",
			"Les tuiles Borne représentent la frontière pour laquelle vous vous affrontez tout au long de la partie.",
			"En commençant par le premier joueur et à tour de rôle, choisissez une carte de votre main et placez-la face visible devant une Borne, de votre côté de la frontière. Une fois que vous avez posé une carte devant une Borne, celle-ci ne peut plus être déplacée. Piochez ensuite une carte, puis c’est au tour de votre adversaire. Si la pioche est vide, vous continuez la partie sans piocher de cartes. "
					+ "\nUne borne ne peut pas contenir plus de trois cartes de chaque côté de la frontière.\n",
			"Après avoir posé une carte sur une borne et avant de piocher, vous pouvez revendiquer une ou plusieurs bornes. Vous ne pouvez revendiquer une Borne qu’à partir du moment où trois cartes sont posées de chaque côté de la frontière. "
					+ "\n/!\\ Si vous revendiquez une borne que vous ne pouvez pas revendiquer, votre tour sera instantanément terminé."
					+ "\nException : il est possible de désigner une Borne pour laquelle votre adversaire n’a pas encore posé trois cartes à condition de pouvoir prouver de façon irréfutable qu’il ne pourra pas battre votre combinaison, quelles que soient la ou les cartes qu’il pose par la suite. Pour cela, vous ne pouvez vous appuyer que sur les cartes déjà posées (les cartes que vous avez en main ne sont pas prises en compte).\n",
			"Pour revendiquer une Borne, vous devez obtenir une combinaison de cartes plus forte que celle jouée par votre adversaire. Ces combinaisons, de la plus forte à la plus faible, sont décrites ci-après.\n",
			"Suite couleur: Trois cartes de la même couleur de trois valeurs successives.\n" +
					"Brelan: Trois cartes de la même valeur.\n" +
					"Couleur: Trois cartes de la même couleur.\n" +
					"Suite: Trois cartes de valeurs successives et de couleurs quelconques.\n" +
					"Somme: Trois cartes quelconques.",
			"L’ordre dans lequel les cartes ont été posées n’a pas d’importance pour les suites de cartes. "
					+ "\nEn cas d’égalité dans les combinaisons, celle avec la somme de valeurs la plus élevée l’emporte. "
					+ "\nEn cas de nouvelle égalité, c’est le joueur qui a posé sa troisième carte en premier sur cette Borne qui la revendique."
					+ "\nLorsque vous prenez le contrôle d’une Borne, vous ne pouvez plus poser de cartes Clan sur cette Borne, même si l’une de vos combinaisons de cartes était incomplète au moment de la revendication.\n",
			"La partie est gagnée et s’arrête immédiatement dans l’un des deux cas suivants :"
					+ "\nUn joueur contrôle trois Bornes adjacentes."
					+ "\nUn joueur contrôle cinq Bornes dispersées le long de la frontière."
					+ "\n\n\nLe joueur qui contrôle ces Bornes est déclaré vainqueur. \n",
			"Si vous jouez en plusieurs manches, le vainqueur marque 5 points de victoire et son adversaire marque autant de points que de Bornes sous son contrôle. "
					+ "Le joueur avec le plus de points de victoire à la fin de la partie l’emporte.\n"));

	/**
	 * Runs after FXML injection, so the Text nodes exist and page 0 can be displayed.
	 */
	@FXML
	private void initialize() {
		textRules.setText(rules.get(enCours));
		textPartOfRules.setText(partOfRules.get(enCours));
	}

	/**
	 * Used both by the menu button and as the exit when paging past either end.
	 */
	@FXML
	private void backToMenu(Event event) throws IOException {
		FXMLLoader menuLoader = new FXMLLoader(getClass().getResource("view/mainMenu.fxml"));
		Parent menu = menuLoader.load();

		// The menu scene is given a fixed 1280 by 720 size rather than the loaded root's own size.
		Scene sceneMenu = new Scene(menu, 1280, 720);

		// The window is found from whichever node fired the event, so any clickable node in this
		// scene can trigger it.
		Stage primaryStage = (Stage) ((Node) event.getSource()).getScene().getWindow();
		primaryStage.setScene(sceneMenu);
	}

	/**
	 * With nine pages the last index is 8. Clicking next on page 8 goes to the main menu, and any
	 * earlier page simply advances.
	 */
	@FXML
	private void nextText(MouseEvent mouseEvent) throws IOException {
		if (enCours < rules.size() - 1) {
			enCours++;
			textRules.setText(rules.get(enCours));
			textPartOfRules.setText(partOfRules.get(enCours));
			// Leaving page 0 reveals the previous arrow. Nothing in this class hides it again
			// afterwards.
			previousButton.setVisible(true);
		} else if (enCours == rules.size() - 1) {
			// Reached only on the last page, since enCours never exceeds rules.size() - 1.
			backToMenu(mouseEvent);
		}

	}

	/**
	 * Mirrors nextText. Stepping back from page 0 leaves for the main menu instead of going below
	 * zero.
	 */
	@FXML
	private void previousText(MouseEvent mouseEvent) throws IOException {
		// A page above 0 moves back one, and page 0 falls through to the menu.
		if (enCours > 0) {
			enCours--;
			textRules.setText(rules.get(enCours));
			textPartOfRules.setText(partOfRules.get(enCours));
			// Going back always re-shows the next arrow. Nothing in this class ever sets it
			// invisible.
			nextButton.setVisible(true);
		} else {
			backToMenu(mouseEvent);
		}
	}
}
