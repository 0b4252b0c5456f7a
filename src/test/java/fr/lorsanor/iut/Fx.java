/*
 * Runs test code on the JavaFX thread and turns any exception left there into a test failure; the
 * other helpers build on call to open views, find nodes by id or text, fake mouse drags and
 * clicks, and read private fields by reflection. The started platform and ERROR are shared by
 * every test of a run.
 */
package fr.lorsanor.iut;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * Test helper: runs code on the JavaFX thread and fails on what its event handlers throw.
 */
final class Fx {

	private static final AtomicReference<Throwable> ERROR = new AtomicReference<>();

	static {
		// The startup runnable runs on the JavaFX thread, so the handler it installs catches that
		// thread's uncaught exceptions into ERROR.
		Platform.startup(() -> Thread.currentThread().setUncaughtExceptionHandler((t, e) -> ERROR.set(e)));
		// Without this, closing the last window would stop the platform for the tests that follow.
		Platform.setImplicitExit(false);
	}

	private Fx() {
	}

	static <T> T call(Callable<T> code) throws Exception {
		FutureTask<T> task = new FutureTask<>(code);
		Platform.runLater(task);
		// Waits at most 60 seconds; an exception from code comes back from get as an
		// ExecutionException, and anything else that escaped on the JavaFX thread since the last
		// call is reported below.
		T value = task.get(60, TimeUnit.SECONDS);
		Throwable error = ERROR.getAndSet(null);
		if (error != null) {
			throw new AssertionError(error);
		}
		return value;
	}

	/**
	 * Shows a view in a new window, as the program does, and returns the window.
	 */
	static Stage show(String view) throws Exception {
		return call(() -> {
			Stage stage = new Stage();
			stage.setScene(new Scene(new FXMLLoader(Fx.class.getResource(view)).load()));
			stage.show();
			return stage;
		});
	}

	static Node node(Stage stage, String id) {
		return stage.getScene().lookup("#" + id);
	}

	/**
	 * @return the button of the window that shows this text
	 */
	static Button button(Stage stage, String text) {
		return (Button) stage.getScene().getRoot().lookupAll("Button").stream()
				.filter(b -> text.equals(((Button) b).getText())).findFirst().orElseThrow();
	}

	static void mouse(Node node, EventType<MouseEvent> type, double sceneX, double sceneY) {
		// Built with the primary button down except on release, no modifier keys, one click and
		// stillSincePress true; scene and screen coordinates take the same values.
		Event.fireEvent(node, new MouseEvent(type, sceneX, sceneY, sceneX, sceneY, MouseButton.PRIMARY, 1,
				false, false, false, false, type != MouseEvent.MOUSE_RELEASED, false, false, false, false, true, null));
	}

	static void click(Node node) {
		mouse(node, MouseEvent.MOUSE_CLICKED, 0, 0);
	}

	static void click(Stage stage, String id) throws Exception {
		call(() -> {
			click(node(stage, id));
			return null;
		});
	}

	/**
	 * @return whether the window shows this text
	 */
	static boolean shows(Stage stage, String text) {
		return stage.getScene().getRoot().lookupAll("Text").stream().anyMatch(n -> text.equals(((Text) n).getText()));
	}

	/**
	 * @return the controller of the board that the window shows
	 */
	static GameBoardController board(Stage stage) throws ReflectiveOperationException {
		// Reads the private handler field of the end turn button's onAction object, then that
		// object's controller field, which holds the controller the FXML loader wired to the
		// button.
		Object handler = field(((Button) node(stage, "endTurnButton")).getOnAction(), "handler");
		return (GameBoardController) field(handler, "controller");
	}

	static GameBoard game(Stage stage) throws ReflectiveOperationException {
		return (GameBoard) field(board(stage), "gameBoard");
	}

	/**
	 * Drags player 1's hand card (1 to 6) onto a border (1 to 9), as the mouse does.
	 */
	static void play(Stage stage, int card, int border) throws Exception {
		call(() -> {
			Node image = node(stage, "player1ImageView" + card);
			mouse(image, MouseEvent.MOUSE_PRESSED, image.getLayoutX() + 10, image.getLayoutY() + 10);
			// The drop x moves 143 per border from 71.5, so border 3 drops at 71.5 + 286 = 357.5,
			// always at y 400; the press starts 10 pixels inside the card image.
			mouse(image, MouseEvent.MOUSE_DRAGGED, 71.5 + 143 * (border - 1), 400);
			mouse(image, MouseEvent.MOUSE_RELEASED, 71.5 + 143 * (border - 1), 400);
			return null;
		});
	}

	static void fire(Stage stage, String id) throws Exception {
		call(() -> {
			((Button) node(stage, id)).fire();
			return null;
		});
	}

	static int cardsOfP2(GameBoard game) {
		int cards = 0;
		// Borders are indexed 0 to 8 here, while the view ids run from 1 to 9.
		for (int i = 0; i < 9; i++) {
			cards += game.numberBorderToBorder(i).getCardsP2().size();
		}
		return cards;
	}

	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	static Object field(Object object, String name) throws ReflectiveOperationException {
		// getDeclaredField looks only in the object's own class, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}
}
