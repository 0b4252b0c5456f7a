package fr.lorsanor.iut;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javafx.util.Pair;

public class Server {

	private int port = 0;
	Socket socket;
	private ObjectOutputStream oos;
	private ObjectInputStream ois;
	private ServerSocket serverSocket;

	private static final ObjectInputFilter GAME_DATA_FILTER = ObjectInputFilter.Config.createFilter(
			"java.lang.*;java.util.*;javafx.util.Pair;fr.lorsanor.iut.*;!*");

	private static Server INSTANCE = null;

	private Server() {
	}

	public static Server getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new Server();
		}

		return INSTANCE;
	}

	/**
	 * Permet de se connecter au Client
	 */
	public void connect() {
		try (ServerSocket serverSocket = new ServerSocket(port)) {
			this.serverSocket = serverSocket;
			socket = serverSocket.accept();
			oos = new ObjectOutputStream(socket.getOutputStream());
			ois = new ObjectInputStream(socket.getInputStream());
			ois.setObjectInputFilter(GAME_DATA_FILTER);
		} catch (IOException e) {
			throw new RuntimeException("Server exception : " + e.getMessage());
		}
	}

	/**
	 * Initialise le port
	 *
	 * @param port Le numero associe à la prise de connexion
	 */
	public void init(int port) {
		this.port = port;
	}

	/**
	 * Arrête l'attente du Client : connect lève alors son exception
	 *
	 * @throws IOException Exception remontee
	 */
	public void stop() throws IOException {
		if (serverSocket != null) {
			serverSocket.close();
		}
	}

	/**
	 * Coupe la connexion avec le Client
	 *
	 * @throws IOException Exception remontee
	 */
	public void end() throws IOException {
		this.socket.close();
	}

	/**
	 * Permet d'envoyer le deck de cartes virtuelles
	 *
	 * @param deck Le deck à envoyer
	 *
	 * @throws IOException Exception remontee
	 */
	public void sendDeck(Deck deck) throws IOException {
		oos.writeObject(deck);
	}

	/**
	 * Permet d'envoyer un objet passé en parametre
	 *
	 * @param o L'objet O à envoyer
	 * @throws IOException Exception remontee
	 */
	public void sendData(Object o) throws IOException {
		this.oos.writeObject(o);
		this.oos.reset();
	}

	/**
	 * Reception des donnees venants du client
	 * @return Les donnees recues
	 * @throws IOException Exception remontee
	 * @throws ClassNotFoundException Exception remontee
	 */

	public Object receiveData() throws IOException, ClassNotFoundException {
		return this.ois.readObject();
	}

	/**
	 * Reception d'un Pair venants du Client
	 * @return Le Pair envoyé par le client
	 * @throws IOException Exception remontee
	 * @throws ClassNotFoundException Exception remontee
	 */

	public Pair<Card[], int[]> receivePair() throws IOException, ClassNotFoundException {
		return (Pair<Card[], int[]>) this.ois.readObject();
	}

}
