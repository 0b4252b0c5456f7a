package fr.lorsanor.iut;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import javafx.util.Pair;

/**
 * L'autre bout de Server : se connecte à lui et échange les mêmes objets
 */
public class Client {

	private Socket socket;
	private ObjectOutputStream oos;
	private ObjectInputStream ois;

	// Le Deck envoyé par le Server contient un SecureRandom
	private static final ObjectInputFilter GAME_DATA_FILTER = ObjectInputFilter.Config.createFilter(
			"java.lang.*;java.util.*;javafx.util.Pair;fr.lorsanor.iut.*;"
					+ "java.security.SecureRandom;java.security.SecureRandomSpi;java.security.Provider;sun.security.provider.*;!*");

	private static Client INSTANCE = null;

	private Client() {
	}

	public static Client getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new Client();
		}

		return INSTANCE;
	}

	/**
	 * Permet de se connecter au Server
	 *
	 * @param ip   L'adresse du Server
	 * @param port Le port du Server
	 * @return true si la connexion a réussi, false sinon
	 */
	public boolean init(String ip, int port) {
		try {
			socket = new Socket(ip, port);
			oos = new ObjectOutputStream(socket.getOutputStream());
			ois = new ObjectInputStream(socket.getInputStream());
			ois.setObjectInputFilter(GAME_DATA_FILTER);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Coupe la connexion avec le Server
	 *
	 * @throws IOException Exception remontee
	 */
	public void end() throws IOException {
		this.socket.close();
	}

	/**
	 * Reception du deck envoyé par le Server
	 *
	 * @return Le deck recu
	 * @throws IOException            Exception remontee
	 * @throws ClassNotFoundException Exception remontee
	 */
	public Deck receiveDeck() throws IOException, ClassNotFoundException {
		return (Deck) this.ois.readObject();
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
	 * Reception des donnees venants du Server
	 *
	 * @return Les donnees recues
	 * @throws IOException            Exception remontee
	 * @throws ClassNotFoundException Exception remontee
	 */
	public Object receiveData() throws IOException, ClassNotFoundException {
		return this.ois.readObject();
	}

	/**
	 * Reception d'un Pair venant du Server
	 *
	 * @return Le Pair envoyé par le Server
	 * @throws IOException            Exception remontee
	 * @throws ClassNotFoundException Exception remontee
	 */
	public Pair<Card[], int[]> receivePair() throws IOException, ClassNotFoundException {
		return (Pair<Card[], int[]>) this.ois.readObject();
	}

}
