/*
 * Runs the JavaFX board for a two-player card game played over nine borders, against either an AI
 * or a remote player linked by a server/client pair. initialize fills the node lists, creates or
 * exchanges the deck and both hands, and may play the opponent's opening move. The human then
 * presses a hand card (recupPoint), drags it (dragOn) and releases it (dragOff), which places it
 * through placeCard on a glowing free slot. endTurn commits the move to gameBoard, sends the
 * cards, their positions and the claimed borders, checks both winners, then draws the opponent's
 * move from endTurnP2 and applies its claims. cardPlayed, cardSelect, pairOfCard and positions
 * carry one move from the mouse handlers to endTurn.
 */
package fr.lorsanor.iut;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.effect.Effect;
import javafx.scene.effect.Glow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Pair;

/**
 * Loading gameBoard.fxml again for a new tournament round builds a fresh instance, so the lists
 * start empty and cardPlayed starts false.
 */
public class GameBoardController {

    /**
     * Six hand slots per player; initialize copies them in order into player1ImgHand and
     * player2ImgHand, so list index i holds slot i+1.
     */
    @FXML
    private ImageView player2ImageView1, player2ImageView2, player2ImageView3, player2ImageView4, player2ImageView5,
            player2ImageView6, player1ImageView1, player1ImageView2, player1ImageView3, player1ImageView4,
            player1ImageView5, player1ImageView6;
    /**
     * generalVBox is disabled while the not-claimable overlay is shown; player2BorderNVBox holds
     * the opponent's slots on border N and is looked up by numberBorderToVbox.
     */
    @FXML
    private VBox generalVBox, player2Border1VBox, player2Border2VBox, player2Border3VBox, player2Border4VBox,
            player2Border5VBox, player2Border6VBox, player2Border7VBox, player2Border8VBox, player2Border9VBox;
    @FXML
    private HBox HboxBornes;
    //-----
    @FXML
    private ImageView borderstone1, borderstone2, borderstone3, borderstone4, borderstone5, borderstone6, borderstone7,
            borderstone8, borderstone9;
    /**
     * Parents of the slots the human drops cards on; getBorderStoneFromNode reads the border digit
     * at index 13 of these ids, as in player1Border3VBox.
     */
    @FXML
    private VBox player1Border1VBox, player1Border2VBox, player1Border3VBox, player1Border4VBox, player1Border5VBox,
            player1Border6VBox, player1Border7VBox, player1Border8VBox, player1Border9VBox;
    /**
     * One claim button per border plus the end-turn button, which stays disabled until a card is
     * played.
     */
    @FXML
    private Button buttonBorne1, buttonBorne2, buttonBorne3, buttonBorne4, buttonBorne5, buttonBorne6, buttonBorne7,
            buttonBorne8, buttonBorne9, endTurnButton;
    /**
     * Container of the claim buttons; setButtonInvisible hides every child of it.
     */
    @FXML
    private HBox claimBorder;
    /**
     * Overlay shown when a claim fails.
     */
    @FXML
    private AnchorPane notClaimable;
    //-----
    private GameBoard gameBoard;
    /**
     * One shared Glow instance; a slot counts as offered while its effect is non-null, and
     * removePlayablePlace withdraws the offer by setting the effect back to null.
     */
    private final Effect glowing = new Glow(0.75);
    //----- Place to put the card
    private final ArrayList<Node> player1ImgHand = new ArrayList<>();
    /**
     * Same ordering as player1ImgHand, used to show the opponent's drawn card by hand position.
     */
    private final ArrayList<Node> player2ImgHand = new ArrayList<>();
    /**
     * Per-border lists hold the same Node objects as the matching VBox children, filled once in
     * initialize; addPlayablePlace scans them top to bottom.
     */
    private final ArrayList<Node> player1PlayableCardBorder1 = new ArrayList<>();
    private final ArrayList<Node> player1PlayableCardBorder4 = new ArrayList<>();
    private final ArrayList<Node> player1PlayableCardBorder2 = new ArrayList<>();
    private final ArrayList<Node> player1PlayableCardBorder3 = new ArrayList<>();
    private final ArrayList<Node> player1PlayableCardBorder5 = new ArrayList<>();
    private final ArrayList<Node> player1PlayableCardBorder6 = new ArrayList<>();
    private final ArrayList<Node> player1PlayableCardBorder7 = new ArrayList<>();
    private final ArrayList<Node> player1PlayableCardBorder8 = new ArrayList<>();
    private final ArrayList<Node> player1PlayableCardBorder9 = new ArrayList<>();
    //---
    private final ArrayList<Node> player2PlayableCardBorder1 = new ArrayList<>();
    private final ArrayList<Node> player2PlayableCardBorder4 = new ArrayList<>();
    private final ArrayList<Node> player2PlayableCardBorder2 = new ArrayList<>();
    private final ArrayList<Node> player2PlayableCardBorder3 = new ArrayList<>();
    private final ArrayList<Node> player2PlayableCardBorder5 = new ArrayList<>();
    private final ArrayList<Node> player2PlayableCardBorder6 = new ArrayList<>();
    private final ArrayList<Node> player2PlayableCardBorder7 = new ArrayList<>();
    private final ArrayList<Node> player2PlayableCardBorder8 = new ArrayList<>();
    private final ArrayList<Node> player2PlayableCardBorder9 = new ArrayList<>();
    /**
     * Collects at most one glowing slot per border for the current move; placeCard only accepts a
     * drop on a node in player1GlobalPlayableCard.
     */
    private final ArrayList<Node> player1GlobalPlayableCard = new ArrayList<>();
    private final ArrayList<Node> player2GlobalPlayableCard = new ArrayList<>();
    /**
     * Set true by placeCard, or by recupPoint when no slot is free; gates showClaim and endTurn
     * and blocks further drags until endTurn resets it.
     */
    private boolean cardPlayed = false;


    // Movable card
    private double x, y, ex, ey, difX, difY;
    /**
     * Hand slot picked by the last left press; placeCard, dragOff and endTurn all act on it.
     */
    private ImageView cardSelect;
    /**
     * True only when the last drag event came from the left button before a card was played;
     * dragOff snaps the card back when false.
     */
    private boolean wellDragged = false;

    // Place image for empty card
    private final InputStream input = getClass().getResourceAsStream("image/0.jpg");
    /**
     * Shared empty-card image; it marks emptied hand slots and filled-in slots of claimed borders,
     * and dragOff compares against this instance.
     */
    private final Image carteNulle = new Image(input);

    // My Pair to send to p2 or get from p2
    private final Card[] pairOfCard = new Card[2];
    // positions[0] = Border
    // positions[1] = position in the sequence of the card place on the border of p1
    // positions[2] = position of the card from p1 hand
    private final int[] positions = new int[3];


    //----- Line setVisible true and false for claim button -----
    private void onNotClaimable() {
        // Locks the whole board and the end-turn button; endTurn hides the overlay and re-enables
        // generalVBox.
        notClaimable.setVisible(true);
        generalVBox.setDisable(true);
        endTurnButton.setDisable(true);
    }

    /**
     * Claim handler for border 1; player1Claim2 to player1Claim9 repeat it for borders 2 to 9 with
     * their own stone, VBoxes and button.
     */
    @FXML
    private void player1Claim1() {
        // On success the stone moves down by 260, the opposite of the -260 used by p2Claim1.
        if (gameBoard.claim(gameBoard.getP1(), gameBoard.getBorder1())) {
            borderstone1.setTranslateY(260);
            // Filling the free slots of both sides with carteNulle gives them an image, so
            // addPlayablePlace never offers them again.
            unUsableBorder(new ArrayList<>(player1Border1VBox.getChildren()),
                    new ArrayList<>(player2Border1VBox.getChildren()));
        } else {
            onNotClaimable();
        }
        // The button is hidden whether or not the claim succeeded, so a further attempt needs
        // showClaim again.
        buttonBorne1.setVisible(false);
    }

    @FXML
    private void player1Claim2() {
        if (gameBoard.claim(gameBoard.getP1(), gameBoard.getBorder2())) {
            borderstone2.setTranslateY(260);
            unUsableBorder(new ArrayList<>(player1Border2VBox.getChildren()),
                    new ArrayList<>(player2Border2VBox.getChildren()));
        } else {
            onNotClaimable();
        }
        buttonBorne2.setVisible(false);
    }

    @FXML
    private void player1Claim3() {
        if (gameBoard.claim(gameBoard.getP1(), gameBoard.getBorder3())) {
            borderstone3.setTranslateY(260);
            unUsableBorder(new ArrayList<>(player1Border3VBox.getChildren()),
                    new ArrayList<>(player2Border3VBox.getChildren()));
        } else {
            onNotClaimable();
        }
        buttonBorne3.setVisible(false);
    }

    @FXML
    private void player1Claim4() {
        if (gameBoard.claim(gameBoard.getP1(), gameBoard.getBorder4())) {
            borderstone4.setTranslateY(260);
            unUsableBorder(new ArrayList<>(player1Border4VBox.getChildren()),
                    new ArrayList<>(player2Border4VBox.getChildren()));
        } else {
            onNotClaimable();
        }
        buttonBorne4.setVisible(false);
    }

    @FXML
    private void player1Claim5() {
        if (gameBoard.claim(gameBoard.getP1(), gameBoard.getBorder5())) {
            borderstone5.setTranslateY(260);
            unUsableBorder(new ArrayList<>(player1Border5VBox.getChildren()),
                    new ArrayList<>(player2Border5VBox.getChildren()));
        } else {
            onNotClaimable();
        }
        buttonBorne5.setVisible(false);
    }

    @FXML
    private void player1Claim6() {
        if (gameBoard.claim(gameBoard.getP1(), gameBoard.getBorder6())) {
            borderstone6.setTranslateY(260);
            unUsableBorder(new ArrayList<>(player1Border6VBox.getChildren()),
                    new ArrayList<>(player2Border6VBox.getChildren()));
        } else {
            onNotClaimable();
        }
        buttonBorne6.setVisible(false);
    }

    @FXML
    private void player1Claim7() {
        if (gameBoard.claim(gameBoard.getP1(), gameBoard.getBorder7())) {
            borderstone7.setTranslateY(260);
            unUsableBorder(new ArrayList<>(player1Border7VBox.getChildren()),
                    new ArrayList<>(player2Border7VBox.getChildren()));
        } else {
            onNotClaimable();
        }
        buttonBorne7.setVisible(false);
    }

    @FXML
    private void player1Claim8() {
        if (gameBoard.claim(gameBoard.getP1(), gameBoard.getBorder8())) {
            borderstone8.setTranslateY(260);
            unUsableBorder(new ArrayList<>(player1Border8VBox.getChildren()),
                    new ArrayList<>(player2Border8VBox.getChildren()));
        } else {
            onNotClaimable();
        }
        buttonBorne8.setVisible(false);
    }

    @FXML
    private void player1Claim9() {
        if (gameBoard.claim(gameBoard.getP1(), gameBoard.getBorder9())) {
            borderstone9.setTranslateY(260);
            unUsableBorder(new ArrayList<>(player1Border9VBox.getChildren()),
                    new ArrayList<>(player2Border9VBox.getChildren()));
        } else {
            onNotClaimable();
        }
        buttonBorne9.setVisible(false);
    }

    private void setButtonInvisible() {
        // Hides every claim button at once, used before showing a single one and at the end of a
        // turn.
        for (Node button : claimBorder.getChildren()) {
            button.setVisible(false);
        }
    }
    //----- Set visible claim buttons -----

    @FXML
    private void showClaim1() {
        // Claim buttons appear only after a card is played this turn; hiding all first leaves only
        // this border's button visible.
        if (cardPlayed) {
            setButtonInvisible();
            buttonBorne1.setVisible(true);
        }
    }

    @FXML
    private void showClaim2() {
        if (cardPlayed) {
            setButtonInvisible();
            buttonBorne2.setVisible(true);
        }
    }

    @FXML
    private void showClaim3() {
        if (cardPlayed) {
            setButtonInvisible();
            buttonBorne3.setVisible(true);
        }
    }

    @FXML
    private void showClaim4() {
        if (cardPlayed) {
            setButtonInvisible();
            buttonBorne4.setVisible(true);
        }
    }

    @FXML
    private void showClaim5() {
        if (cardPlayed) {
            setButtonInvisible();
            buttonBorne5.setVisible(true);
        }
    }

    @FXML
    private void showClaim6() {
        if (cardPlayed) {
            setButtonInvisible();
            buttonBorne6.setVisible(true);
        }
    }

    @FXML
    private void showClaim7() {
        if (cardPlayed) {
            setButtonInvisible();
            buttonBorne7.setVisible(true);
        }
    }

    @FXML
    private void showClaim8() {
        if (cardPlayed) {
            setButtonInvisible();
            buttonBorne8.setVisible(true);
        }
    }

    @FXML
    private void showClaim9() {
        if (cardPlayed) {
            setButtonInvisible();
            buttonBorne9.setVisible(true);
        }
    }

    //-----
    //----- Initialize -----
    @FXML
    private void initialize() throws Exception {
        // Used only to choose who opens an AI game.
        SecureRandom r = new SecureRandom();

        //---AddAll image view to empty hand---
        player1ImgHand.addAll(Arrays.asList(player1ImageView1, player1ImageView2, player1ImageView3, player1ImageView4,
                player1ImageView5, player1ImageView6));
        // Both hand lists must hold six ImageViews, since the loop below and
        // getP2ImageViewFromCardPos index them 0 to 5.
        player2ImgHand.addAll(Arrays.asList(player2ImageView1, player2ImageView2, player2ImageView3, player2ImageView4,
                player2ImageView5, player2ImageView6));

        //---Allow us to put card to a PlayablePlace ---
        initializePlayableCard(player1PlayableCardBorder1, player1Border1VBox, player1PlayableCardBorder2, player1Border2VBox,
                player1PlayableCardBorder3, player1Border3VBox, player1PlayableCardBorder4, player1Border4VBox,
                player1PlayableCardBorder5, player1Border5VBox, player1PlayableCardBorder6, player1Border6VBox,
                player1PlayableCardBorder7, player1Border7VBox, player1PlayableCardBorder8, player1Border8VBox,
                player1PlayableCardBorder9, player1Border9VBox);
        // The opponent lists are filled before any opponent move is drawn through
        // numberBorderToVbox.
        initializePlayableCard(player2PlayableCardBorder1, player2Border1VBox, player2PlayableCardBorder2, player2Border2VBox,
                player2PlayableCardBorder3, player2Border3VBox, player2PlayableCardBorder4, player2Border4VBox,
                player2PlayableCardBorder5, player2Border5VBox, player2PlayableCardBorder6, player2Border6VBox,
                player2PlayableCardBorder7, player2Border7VBox, player2PlayableCardBorder8, player2Border8VBox,
                player2PlayableCardBorder9, player2Border9VBox);
        //----------- SETUP GAMEBOARD -----------

        if (MenuSetPlayerGameController.isIA) {
            // Create random deck
            Deck deck = new Deck();
            // AI game: a fresh deck and no network traffic.
            gameBoard = new GameBoardAI(deck);
        } else {
            // Setup Server and Client
            Server server = Server.getInstance();
            // Both singletons are fetched on either side; only the one matching isServer is used
            // below.
            Client client = Client.getInstance();

            // Send Deck to P2
            Deck deck;
            // Only the server builds the deck; the client receives it, so both games start from
            // the same cards.
            if (MenuMultiPlayerController.isServer) {
                deck = new Deck();
                server.sendDeck(deck);
            } else {
                deck = client.receiveDeck();
            }
            // Give deck to RemotePlayer
            gameBoard = new GameBoardRemotePlayer(deck);

            // Set User Hand
            if (MenuMultiPlayerController.isServer) {
                // Order matters: the server sends its P2 hand, its P1 hand and its P1 deck, and
                // the client reads them as its own P1 hand, P2 hand and deck, because each side is
                // P1 on its own screen.
                server.sendData(gameBoard.getP2().getUserHand());
                server.sendData(gameBoard.getP1().getUserHand());
                server.sendData(gameBoard.getP1().getDeck());
            } else {
                // Unchecked casts; the received objects must be the types the server sent, in that
                // order.
                gameBoard.getP1().setUserHand((ArrayList<Card>) client.receiveData());
                gameBoard.getP2().setUserHand((ArrayList<Card>) client.receiveData());
                Deck playersDeck = (Deck) client.receiveData();
                gameBoard.getP1().setDeck(playersDeck);
                // On the client both players share the one received deck object.
                gameBoard.getP2().setDeck(playersDeck);
            }
        }

        // Change all card with image (from player1 and player2)
        ArrayList<Card> player1Hand = gameBoard.getP1().getUserHand();
        ArrayList<Card> player2Hand = gameBoard.getP2().getUserHand();
        // Shows the first six cards of each hand; a hand shorter than six throws
        // IndexOutOfBoundsException here.
        for (int i = 0; i < 6; i++) {
            changeImage(player1Hand.get(i), (ImageView) player1ImgHand.get(i));
            changeImage(player2Hand.get(i), (ImageView) player2ImgHand.get(i));
        }
        // Set the general hidden area visible and the P2 deck visible
        generalVBox.setVisible(true);
        // Reveals the board areas and the end-turn button once both hands are drawn.
        HboxBornes.setVisible(true);
        endTurnButton.setVisible(true);

        // If IA start
        if (MenuSetPlayerGameController.isIA) {
            // nextInt(2) gives 0 or 1 with equal chance; 0 lets the AI move first, 1 leaves the
            // first move to the human.
            switch (r.nextInt(2)) {
                case 0:
                    // Marks P2's free slots and fills player2GlobalPlayableCard before the AI
                    // move, as endTurn does.
                    addGlobalPlayablePlace(player2PlayableCardBorder1, player2GlobalPlayableCard, player2PlayableCardBorder2,
                            player2PlayableCardBorder3, player2PlayableCardBorder4, player2PlayableCardBorder5,
                            player2PlayableCardBorder6, player2PlayableCardBorder7, player2PlayableCardBorder8,
                            player2PlayableCardBorder9);
                    // Key holds the card placed on a border and the card drawn into the hand;
                    // value holds the zero-based border, the slot in that border's VBox and the
                    // hand position 0 to 5.
                    Pair<Card[], int[]> aiCard = gameBoard.endTurnP2();
                    int[] border = aiCard.getValue();
                    Card[] card = aiCard.getKey();
                    // Example: value {2, 1, 4} shows card[0] in child 1 of player2Border3VBox and
                    // card[1] in player2ImageView5.
                    changeImage(card[0], (ImageView) numberBorderToVbox(border[0]).getChildren().get(border[1]));
                    changeImage(card[1], getP2ImageViewFromCardPos(border[2]));
                    removeGlobalPlayablePlace(player2PlayableCardBorder1, player2PlayableCardBorder2,
                            player2PlayableCardBorder3, player2PlayableCardBorder4, player2PlayableCardBorder5,
                            player2PlayableCardBorder6, player2PlayableCardBorder7, player2PlayableCardBorder8,
                            player2PlayableCardBorder9);
                    // Clearing keeps the next opponent move from reusing these slots.
                    player2GlobalPlayableCard.clear();
                    break;
                case 1:
                    break;
                default:
                    throw new RuntimeException("cannot start");
            }
        }

        //---P2 starts---
        if (!MenuSetPlayerGameController.isIA && !MenuMultiPlayerController.isServer) {
            // The client waits for the first turn of the server
            Pair<Card[], int[]> p2Pair = gameBoard.endTurnP2();
            // The client opens with the server's first move, taken through endTurnP2.
            int[] border = p2Pair.getValue();
            Card[] card = p2Pair.getKey();
            // remove(int) then add at the same index swaps the played card for the drawn one and
            // keeps the others in place: hand [a,b,c,d,e,f], position 2, drawn g gives
            // [a,b,g,d,e,f].
            gameBoard.getP2().getUserHand().remove(p2Pair.getValue()[2]);
            gameBoard.getP2().getUserHand().add(p2Pair.getValue()[2], p2Pair.getKey()[1]);
            changeImage(card[0], (ImageView) numberBorderToVbox(border[0]).getChildren().get(border[1]));
            changeImage(card[1], getP2ImageViewFromCardPos(border[2]));
            // The claimed list is read after the move, the same order endTurn sends them: the pair
            // first, then the claimed borders.
            gameBoard.getP2().setClaimedBorder((ArrayList<Boolean>) receiveData());
        }
    }

    // Initialize player playable card in function border
    private void initializePlayableCard(ArrayList<Node> playableCardBorder1, VBox border1VBox, ArrayList<Node> playableCardBorder2, VBox border2VBox, ArrayList<Node> playableCardBorder3, VBox border3VBox, ArrayList<Node> playableCardBorder4, VBox border4VBox, ArrayList<Node> playableCardBorder5, VBox border5VBox, ArrayList<Node> playableCardBorder6, VBox border6VBox, ArrayList<Node> playableCardBorder7, VBox border7VBox, ArrayList<Node> playableCardBorder8, VBox border8VBox, ArrayList<Node> playableCardBorder9, VBox border9VBox) {
        // Snapshots each VBox's children; glow and image changes made through these lists show on
        // screen because the nodes are shared.
        playableCardBorder1.addAll(border1VBox.getChildren());
        playableCardBorder2.addAll(border2VBox.getChildren());
        playableCardBorder3.addAll(border3VBox.getChildren());
        playableCardBorder4.addAll(border4VBox.getChildren());
        playableCardBorder5.addAll(border5VBox.getChildren());
        playableCardBorder6.addAll(border6VBox.getChildren());
        playableCardBorder7.addAll(border7VBox.getChildren());
        playableCardBorder8.addAll(border8VBox.getChildren());
        playableCardBorder9.addAll(border9VBox.getChildren());
    }

    // Change an imageview depending on the value of the card
    private void changeImage(Card card, ImageView imageView) {
        // A card with strength 0 and color "0" is drawn as the empty card.
        if (card.getStrength() == 0 && card.getColor().equals("0")) {
            imageView.setImage(carteNulle);
        } else {
            // A card of strength 3 whose color string is c loads image/card/3c.jpg.
            String imageLocation = "image/card/" + card.getStrength() + card.getColor() + ".jpg";
            // Image reads the resource from its URL and closes it itself
            Image cardImage = new Image(getClass().getResource(imageLocation).toExternalForm());
            imageView.setImage(cardImage);
        }
    }

    // Add one playable place in the list
    private void addPlayablePlace(ArrayList<Node> list, ArrayList<Node> globalPlayableCard) {
        // Offers the first slot with no effect and no image; the break keeps it to one per border.
        // Example: slots 0 and 1 filled, slot 2 empty gives slot 2; a full or claimed border adds
        // nothing.
        for (Node node : list) {
            ImageView nodeToImgView = (ImageView) node;
            if (nodeToImgView.getEffect() == null && nodeToImgView.getImage() == null) {
                node.setEffect(glowing);
                globalPlayableCard.add(node);
                break;
            }
        }
    }

    // Remove all playable place in the list
    private void removePlayablePlace(ArrayList<Node> list) {
        // Clears the effect on every slot of the border, filled or not.
        for (Node node : list) {
            node.setEffect(null);
        }
    }

    // Return the corresponding Vbox depending on the number border put in parameter
    private VBox numberBorderToVbox(int border) {
        // Zero-based and only for the opponent's VBoxes, since it maps border numbers from
        // opponent moves; any other value throws.
        switch (border) {
            case 0:
                return player2Border1VBox;
            case 1:
                return player2Border2VBox;
            case 2:
                return player2Border3VBox;
            case 3:
                return player2Border4VBox;
            case 4:
                return player2Border5VBox;
            case 5:
                return player2Border6VBox;
            case 6:
                return player2Border7VBox;
            case 7:
                return player2Border8VBox;
            case 8:
                return player2Border9VBox;
            default:
                throw new RuntimeException("Don't know the border");
        }
    }

    // ---- END TURN and Manage the case who P2 is the winner and P1 is the winner ----
    @FXML
    private void endTurn() throws Exception {
        // Does nothing until a card is played or the turn is passed by recupPoint.
        if (cardPlayed) {
            // endTurnP1 returns the card drawn for the hand; it is shown in cardSelect, the slot
            // placeCard emptied.
            Card playerCard = gameBoard.endTurnP1();

            changeImage(playerCard, cardSelect);
            // Set all claim buttons invisible
            setButtonInvisible();

            // Now it's p2 turn
            cardPlayed = false;
            // Undoes onNotClaimable so the board is usable on the next turn.
            notClaimable.setVisible(false);
            generalVBox.setDisable(false);
            // End turn stays disabled until the next card is played.
            endTurnButton.setDisable(true);

            // Send datas to P2
            // Send card
            pairOfCard[1] = playerCard; // pairOfCard[0] -> Set in placeCard
            // The pair refers to the shared pairOfCard and positions arrays filled by placeCard
            // and just above.
            Pair<Card[], int[]> p1Pair = new Pair<>(pairOfCard, positions);
            // sendData is a no-op in AI mode.
            sendData(p1Pair);
            // Send Claim

            sendData(gameBoard.getP1().getClaimedBorder());

            // Check if P1 is the winner
            if (gameBoard.getP1().checkWinner()) {
                // The connection is closed before the scene changes.
                closeServer();
                // Tournament round: each P1 win adds one point, three points end the tournament.
                if (GameBoard.tournois) { // In the case of a tournament
                    GameBoard.scoreP1 = GameBoard.scoreP1 + 1;
                    // Example: scoreP1 2 becomes 3, is reset to 0, the tournament flag is cleared
                    // and the win view is shown.
                    if (GameBoard.scoreP1 == 3) {
                        GameBoard.scoreP1 = 0;
                        GameBoard.tournois = false;
                        FXMLLoader loader = new FXMLLoader(getClass().getResource("view/win.fxml"));
                        Stage stage = (Stage) endTurnButton.getScene().getWindow();
                        Scene scene = new Scene(loader.load());
                        stage.setScene(scene);
                    } else {
                        // The next round is played against the next level
                        MenuIATournoiController.levelIA++;
                        // levelIA is raised before reloading the board, which starts the next
                        // round with a new controller.
                        FXMLLoader loader = new FXMLLoader(getClass().getResource("view/gameBoard.fxml"));
                        Stage stage = (Stage) endTurnButton.getScene().getWindow();
                        Scene scene = new Scene(loader.load());
                        stage.setScene(scene);
                    }
                } else {
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("view/win.fxml"));
                    Stage stage = (Stage) endTurnButton.getScene().getWindow();
                    Scene scene = new Scene(loader.load());
                    stage.setScene(scene);
                }
                // Stops here, so the opponent does not move after P1 has won.
                return;
            }
            // Checks P2's winner state before its move; when true the scene has already changed
            // and the turn stops.
            if (p2Win()) return;
            //----------- FOR IA : -----------

            addGlobalPlayablePlace(player2PlayableCardBorder1, player2GlobalPlayableCard, player2PlayableCardBorder2,
                    player2PlayableCardBorder3, player2PlayableCardBorder4, player2PlayableCardBorder5,
                    player2PlayableCardBorder6, player2PlayableCardBorder7, player2PlayableCardBorder8,
                    player2PlayableCardBorder9);
            // Get that Pair p2 last card, borderStone number, hotplace number on border, my card I throw [][];
            Pair<Card[], int[]> p2Pair = gameBoard.endTurnP2();

            // AT THIS TIME P2 END TURN
            int[] border = p2Pair.getValue();
            // The opponent slots were marked just above, before endTurnP2 produced the move.
            Card[] card = p2Pair.getKey();
            // Only in network mode is the received card written into P2's hand list here.
            if (!MenuSetPlayerGameController.isIA) {
                // Put the new card of P2 at the position of the played card (positions[2])
                gameBoard.getP2().getUserHand().remove(p2Pair.getValue()[2]);
                gameBoard.getP2().getUserHand().add(p2Pair.getValue()[2], p2Pair.getKey()[1]);
            }
            // Draws the opponent's placed card and its newly drawn hand card from the returned
            // positions.
            changeImage(card[0], (ImageView) numberBorderToVbox(border[0]).getChildren().get(border[1]));
            changeImage(card[1], getP2ImageViewFromCardPos(border[2]));

            removeGlobalPlayablePlace(player2PlayableCardBorder1, player2PlayableCardBorder2, player2PlayableCardBorder3,
                    player2PlayableCardBorder4, player2PlayableCardBorder5, player2PlayableCardBorder6, player2PlayableCardBorder7,
                    player2PlayableCardBorder8, player2PlayableCardBorder9);
            // Clearing keeps the next opponent move from reusing these slots.
            player2GlobalPlayableCard.clear();

            //-------------------------------------------------------------------------------
            //----------- NOT FOR IA : -----------
            // Recup the 9 boolean array of the borders claimed by P2
            if (!MenuSetPlayerGameController.isIA) {
                // Guarded because receiveData returns null in AI mode.
                gameBoard.getP2().setClaimedBorder((ArrayList<Boolean>) receiveData());
            }
            // Every claimed border is applied again each turn; moving to the same offset and
            // filling only null images changes nothing for borders already drawn.
            p2Claim1();
            p2Claim2();
            p2Claim3();
            p2Claim4();
            p2Claim5();
            p2Claim6();
            p2Claim7();
            p2Claim8();
            p2Claim9();
            // The result is ignored; when true the scene has already changed.
            p2Win();
        }

    }

    // ---- Manage the case who P2 is the winner ----
    private boolean p2Win() throws IOException {
        // Mirrors the P1 branch of endTurn with the lose view.
        if (gameBoard.getP2().checkWinner()) { // check the p2 winner
            closeServer();
            if (GameBoard.tournois) {
                // Each tournament win by P2 adds one point; three points end the tournament with
                // the lose view.
                GameBoard.scoreP2 = GameBoard.scoreP2 + 1;
                if (GameBoard.scoreP2 == 3) {
                    GameBoard.scoreP2 = 0;
                    GameBoard.tournois = false;
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("view/lose.fxml"));
                    Stage stage = (Stage) endTurnButton.getScene().getWindow();
                    Scene scene = new Scene(loader.load());
                    stage.setScene(scene);
                } else {
                    // A non-final P2 win reloads the board without changing levelIA.
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("view/gameBoard.fxml"));
                    Stage stage = (Stage) endTurnButton.getScene().getWindow();
                    Scene scene = new Scene(loader.load());
                    stage.setScene(scene);
                }
            } else {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("view/lose.fxml"));
                Stage stage = (Stage) endTurnButton.getScene().getWindow();
                Scene scene = new Scene(loader.load());
                stage.setScene(scene);
            }
            // Tells endTurn that the scene has changed and the turn must stop.
            return true;
        }
        return false;
    }

    // Close the server if possible
    private void closeServer() throws IOException {
        // In AI mode there is no connection and nothing happens.
        if (!MenuSetPlayerGameController.isIA) {
            if (MenuMultiPlayerController.isServer) { // Other Player is the client
                Server server = Server.getInstance();
                server.end();
            } else { // Other Player is the server
                Client client = Client.getInstance();
                client.end();
            }
        }
    }

    // Get the Imageview of P2 from a number card in logical way
    private ImageView getP2ImageViewFromCardPos(int pos) {
        // Maps hand positions 0 to 5 to P2's six hand slots; any other value throws.
        switch (pos) {
            case 0:
                return (ImageView) player2ImgHand.get(0);
            case 1:
                return (ImageView) player2ImgHand.get(1);
            case 2:
                return (ImageView) player2ImgHand.get(2);
            case 3:
                return (ImageView) player2ImgHand.get(3);
            case 4:
                return (ImageView) player2ImgHand.get(4);
            case 5:
                return (ImageView) player2ImgHand.get(5);
            default:
                throw new RuntimeException("Bad position");
        }
    }

    // Add all 9 playable place on my global list of playable place
    private void addGlobalPlayablePlace(ArrayList<Node> playableCardBorder1, ArrayList<Node> globalPlayableCard, ArrayList<Node> playableCardBorder2, ArrayList<Node> playableCardBorder3, ArrayList<Node> playableCardBorder4, ArrayList<Node> playableCardBorder5, ArrayList<Node> playableCardBorder6, ArrayList<Node> playableCardBorder7, ArrayList<Node> playableCardBorder8, ArrayList<Node> playableCardBorder9) {
        // Add a place where we can put in the right border
        addPlayablePlace(playableCardBorder1, globalPlayableCard);
        // Each call adds at most one slot, so the global list ends with between zero and nine
        // entries.
        addPlayablePlace(playableCardBorder2, globalPlayableCard);
        addPlayablePlace(playableCardBorder3, globalPlayableCard);
        addPlayablePlace(playableCardBorder4, globalPlayableCard);
        addPlayablePlace(playableCardBorder5, globalPlayableCard);
        addPlayablePlace(playableCardBorder6, globalPlayableCard);
        addPlayablePlace(playableCardBorder7, globalPlayableCard);
        addPlayablePlace(playableCardBorder8, globalPlayableCard);
        addPlayablePlace(playableCardBorder9, globalPlayableCard);
    }

    // Remove the glowing effect from all 9 borders
    private void removeGlobalPlayablePlace(ArrayList<Node> playableCardBorder1, ArrayList<Node> playableCardBorder2, ArrayList<Node> playableCardBorder3, ArrayList<Node> playableCardBorder4, ArrayList<Node> playableCardBorder5, ArrayList<Node> playableCardBorder6, ArrayList<Node> playableCardBorder7, ArrayList<Node> playableCardBorder8, ArrayList<Node> playableCardBorder9) {
        // Remove a place where we can put a card
        removePlayablePlace(playableCardBorder1);
        // Withdraws every offer on all nine borders; the global list is cleared separately by the
        // caller.
        removePlayablePlace(playableCardBorder2);
        removePlayablePlace(playableCardBorder3);
        removePlayablePlace(playableCardBorder4);
        removePlayablePlace(playableCardBorder5);
        removePlayablePlace(playableCardBorder6);
        removePlayablePlace(playableCardBorder7);
        removePlayablePlace(playableCardBorder8);
        removePlayablePlace(playableCardBorder9);
    }

    // Fill the empty places of a claimed border with the empty card
    private void unUsableBorder(ArrayList<Node> firstCardList, ArrayList<Node> secondCardList) {
        // Only empty slots get carteNulle; slots holding a card keep their image.
        for (Node node : firstCardList) {
            ImageView nodeToImgView = (ImageView) node;
            if (nodeToImgView.getImage() == null) {
                nodeToImgView.setImage(carteNulle);
            }
        }
        for (Node node : secondCardList) {
            ImageView nodeToImgView = (ImageView) node;
            if (nodeToImgView.getImage() == null) {
                nodeToImgView.setImage(carteNulle);
            }
        }
    }

    // Claim all borders of P2
    private void p2Claim1() {
        // Index 0 of the claimed list is border 1, up to index 8 for border 9, so the list needs
        // at least nine entries; the stone moves up by 260.
        if (gameBoard.getP2().getClaimedBorder().get(0)) {
            borderstone1.setTranslateY(-260);
            unUsableBorder(new ArrayList<>(player2Border1VBox.getChildren()),
                    new ArrayList<>(player1Border1VBox.getChildren()));
        }
    }

    private void p2Claim2() {
        if (gameBoard.getP2().getClaimedBorder().get(1)) {
            borderstone2.setTranslateY(-260);
            unUsableBorder(new ArrayList<>(player2Border2VBox.getChildren()),
                    new ArrayList<>(player1Border2VBox.getChildren()));
        }
    }

    private void p2Claim3() {
        if (gameBoard.getP2().getClaimedBorder().get(2)) {
            borderstone3.setTranslateY(-260);
            unUsableBorder(new ArrayList<>(player2Border3VBox.getChildren()),
                    new ArrayList<>(player1Border3VBox.getChildren()));
        }
    }

    private void p2Claim4() {
        if (gameBoard.getP2().getClaimedBorder().get(3)) {
            borderstone4.setTranslateY(-260);
            unUsableBorder(new ArrayList<>(player2Border4VBox.getChildren()),
                    new ArrayList<>(player1Border4VBox.getChildren()));
        }
    }

    private void p2Claim5() {
        if (gameBoard.getP2().getClaimedBorder().get(4)) {
            borderstone5.setTranslateY(-260);
            unUsableBorder(new ArrayList<>(player2Border5VBox.getChildren()),
                    new ArrayList<>(player1Border5VBox.getChildren()));
        }
    }

    private void p2Claim6() {
        if (gameBoard.getP2().getClaimedBorder().get(5)) {
            borderstone6.setTranslateY(-260);
            unUsableBorder(new ArrayList<>(player2Border6VBox.getChildren()),
                    new ArrayList<>(player1Border6VBox.getChildren()));
        }
    }

    private void p2Claim7() {
        if (gameBoard.getP2().getClaimedBorder().get(6)) {
            borderstone7.setTranslateY(-260);
            unUsableBorder(new ArrayList<>(player2Border7VBox.getChildren()),
                    new ArrayList<>(player1Border7VBox.getChildren()));
        }
    }

    private void p2Claim8() {
        if (gameBoard.getP2().getClaimedBorder().get(7)) {
            borderstone8.setTranslateY(-260);
            unUsableBorder(new ArrayList<>(player2Border8VBox.getChildren()),
                    new ArrayList<>(player1Border8VBox.getChildren()));
        }
    }

    private void p2Claim9() {
        if (gameBoard.getP2().getClaimedBorder().get(8)) {
            borderstone9.setTranslateY(-260);
            unUsableBorder(new ArrayList<>(player2Border9VBox.getChildren()),
                    new ArrayList<>(player1Border9VBox.getChildren()));
        }
    }

    //---------- Recup the point from a mouse click ----------
    @FXML
    private void recupPoint(MouseEvent e) {
        // Called on each press; a second press before release adds nothing, since slots already
        // glowing are skipped by addPlayablePlace.
        addGlobalPlayablePlace(player1PlayableCardBorder1, player1GlobalPlayableCard, player1PlayableCardBorder2,
                player1PlayableCardBorder3, player1PlayableCardBorder4, player1PlayableCardBorder5,
                player1PlayableCardBorder6, player1PlayableCardBorder7, player1PlayableCardBorder8,
                player1PlayableCardBorder9);

        // The first condition is to manage the case like, I can't play so I enter the empty case and need to end my turn
        if (player1GlobalPlayableCard.isEmpty()) {
            // No free slot on any border: the turn counts as played so the player can only end it.
            cardPlayed = true;
            endTurnButton.setDisable(false);
        }
        // Only a left press before a card is played picks a card.
        if (!cardPlayed && !e.isSecondaryButtonDown() && !e.isMiddleButtonDown()) {
            cardSelect = (ImageView) e.getSource();
            x = cardSelect.getLayoutX();
            y = cardSelect.getLayoutY();
            // Stores the grab offset: layoutX 40 and sceneX 55 give difX 15, so dragging to sceneX
            // 200 sets layoutX 185.
            difX = e.getSceneX() - x;
            difY = e.getSceneY() - y;
        }
    }

    private int getCardPositionFromNode(Node node) {
        // The digit at index 16 gives the zero-based position: player1ImageView3 gives 2. Every
        // node passed in needs a digit there.
        return Integer.parseInt(String.valueOf(node.getId().charAt(16))) - 1; // the char at index 16 is the position of the imageView
    }

    private BorderStone getBorderStoneFromNode(Node node) {
        // Example: player1Border3VBox has '3' at index 13, which selects getBorder3.
        char c = node.getParent().getId().charAt(13); // the char at index 13 of the parent id is the border number
        switch (Integer.parseInt(String.valueOf(c))) {
            case 1:
                return gameBoard.getBorder1();
            case 2:
                return gameBoard.getBorder2();
            case 3:
                return gameBoard.getBorder3();
            case 4:
                return gameBoard.getBorder4();
            case 5:
                return gameBoard.getBorder5();
            case 6:
                return gameBoard.getBorder6();
            case 7:
                return gameBoard.getBorder7();
            case 8:
                return gameBoard.getBorder8();
            case 9:
                return gameBoard.getBorder9();
            default:
                throw new RuntimeException("Invalid borderstone ID");
        }
    }

    @FXML
    private void placeCard(ArrayList<Node> places) {
        // Acts on the first node of the border that is in the offered list; other borders' nodes
        // are never in a single call's list.
        for (Node node : places) {
            ImageView place = (ImageView) node;
            if (player1GlobalPlayableCard.contains(place)) {
                // Copies the dragged card's picture and effect onto the slot.
                place.setEffect(cardSelect.getEffect());
                place.setImage(cardSelect.getImage());

                // Set pair of card logically
                Card playedCard = gameBoard.getP1().getUserHand().get(getCardPositionFromNode(cardSelect));
                // The card is taken from P1's hand at cardSelect's position before that slot is
                // emptied.
                gameBoard.getP1().playCard(playedCard, getBorderStoneFromNode(place), gameBoard.getRemainingDeck());
                // pairOfCard[1] is filled later by endTurn with the drawn card.
                pairOfCard[0] = playedCard;

                // positions[0] becomes zero-based, the range numberBorderToVbox expects on the
                // receiving side.
                positions[0] = getBorderStoneFromNode(place).getNumberBorder() - 1;
                positions[1] = getCardPositionFromNode(place);
                positions[2] = getCardPositionFromNode(cardSelect);

                cardSelect.setEffect(null);
                // The hand slot shows the empty card until endTurn draws the replacement into it.
                cardSelect.setImage(carteNulle);
                endTurnButton.setDisable(false);
                cardPlayed = true;
                // One card per drop.
                break;
            }
        }
    }

    /**
     * The same object goes to the server or the client, whichever side this game is.
     */
    private void sendData(Object o) throws IOException {
        if (!MenuSetPlayerGameController.isIA) {
            if (MenuMultiPlayerController.isServer) {
                Server server = Server.getInstance();
                server.sendData(o);
            } else {
                Client client = Client.getInstance();
                client.sendData(o);
            }
        }
    }

    /**
     * Mirrors sendData and reads from the other side.
     */
    private Object receiveData() throws IOException, ClassNotFoundException {
        if (!MenuSetPlayerGameController.isIA) {
            if (MenuMultiPlayerController.isServer) {
                Server server = Server.getInstance();
                return server.receiveData();
            } else {
                Client client = Client.getInstance();
                return client.receiveData();
            }
        }
        // AI mode: there is no connection, so callers must not rely on the result.
        return null;
    }

    @FXML
    private void dragOn(MouseEvent e) {
        // Moves the card so the grab point stays under the mouse, using the offset from
        // recupPoint.
        if (!e.isSecondaryButtonDown() && !e.isMiddleButtonDown() && !cardPlayed) {
            ex = e.getSceneX();
            ey = e.getSceneY();
            cardSelect.setLayoutX(ex - difX);
            cardSelect.setLayoutY(ey - difY);
            // Records a valid drag; any right or middle button event, or a played card, cancels
            // it.
            wellDragged = true;
        } else {
            wellDragged = false;
        }
    }

    //----------- When mouse pass on the card -----------
    @FXML
    private void zoomCard(MouseEvent e) {
        // Enlarges the hovered card and shifts it up and left; dezoomCard restores the original
        // size and offset.
        ImageView image = (ImageView) e.getSource();
        image.setTranslateX(-12.5);
        image.setTranslateY(-24.5625);
        image.setFitWidth(100);
        image.setFitHeight(131);
        // Keeps the enlarged card above its neighbours.
        image.toFront();
    }

    //-----------END-----------
    @FXML
    private void dezoomCard(MouseEvent e) {
        ImageView image = (ImageView) e.getSource();
        image.setTranslateX(0);
        image.setTranslateY(0);
        // Restores the default 75.5 by 106.5 size.
        image.setFitWidth(75.5);
        image.setFitHeight(106.5);
    }

    //-----------END-----------
    @FXML
    private void dragOff() {
        // Allow us if I release the left mouse button on a glowing place to put the card at the location good place
        if (!wellDragged || cardPlayed || cardSelect.getImage().equals(carteNulle)) {
            // A null cardSelect is rethrown as a RuntimeException with a message.
            try {
                cardSelect.setLayoutX(x);
                cardSelect.setLayoutY(y);
            } catch (NullPointerException e) {
                throw new RuntimeException("No card selected");
            }
        } else {
            // The Y in the Vbox
            if (ex >= 21.5 && ex <= 121.5 && ey >= 330 && ey <= 520) {
                // Drop zones are 100 wide, 143 apart and do not overlap: sceneX 200 and sceneY 400
                // fall only in 164.5 to 264.5, so only border 2 is tried.
                placeCard(player1PlayableCardBorder1);
            }
            if (ex >= 164.5 && ex <= 264.5 && ey >= 330 && ey <= 520) {
                placeCard(player1PlayableCardBorder2);
            }
            if (ex >= 307.5 && ex <= 407.5 && ey >= 330 && ey <= 520) {
                placeCard(player1PlayableCardBorder3);
            }
            if (ex >= 450.5 && ex <= 550.5 && ey >= 330 && ey <= 520) {
                placeCard(player1PlayableCardBorder4);
            }
            if (ex >= 593.5 && ex <= 693.5 && ey >= 330 && ey <= 520) {
                placeCard(player1PlayableCardBorder5);
            }
            if (ex >= 736.5 && ex <= 836.5 && ey >= 330 && ey <= 520) {
                placeCard(player1PlayableCardBorder6);
            }
            if (ex >= 879.5 && ex <= 979.5 && ey >= 330 && ey <= 520) {
                placeCard(player1PlayableCardBorder7);
            }
            if (ex >= 1022.5 && ex <= 1122.5 && ey >= 330 && ey <= 520) {
                placeCard(player1PlayableCardBorder8);
            }
            if (ex >= 1165.5 && ex <= 1265.5 && ey >= 330 && ey <= 520) {
                placeCard(player1PlayableCardBorder9);
            }

            // Return card to his original posture
            cardSelect.setLayoutX(x);
            // The dragged hand card always snaps back; a placed card is already copied onto the
            // slot.
            cardSelect.setLayoutY(y);
        }
        // Offers are withdrawn after every release, placed or not.
        removeGlobalPlayablePlace(player1PlayableCardBorder1, player1PlayableCardBorder2, player1PlayableCardBorder3,
                player1PlayableCardBorder4, player1PlayableCardBorder5, player1PlayableCardBorder6, player1PlayableCardBorder7,
                player1PlayableCardBorder8, player1PlayableCardBorder9);
        // The next press rebuilds the offered list from scratch.
        player1GlobalPlayableCard.clear();
    }
}
