package fr.lorsanor.iut;

import java.io.Serializable;
import java.util.Objects;

/**
 * Carte Clan : une force de 1 à 9 et une couleur. La carte vide a la force 0 et la couleur "0".
 */
public class Card implements Serializable {

	private int strength;
	private String color;

	/**
	 * Crée la carte vide
	 */
	public Card() {
		this(0, "0");
	}

	public Card(int strength, String color) {
		this.strength = strength;
		this.color = color;
	}

	/**
	 * @return une nouvelle carte de même force et de même couleur
	 */
	public Card copy() {
		return new Card(strength, color);
	}

	// Deux cartes de même force et de même couleur sont égales : les decks et les mains les
	// retrouvent ainsi après un passage par le réseau.
	@Override
	public boolean equals(Object o) {
		return o instanceof Card card && strength == card.strength && color.equals(card.color);
	}

	@Override
	public int hashCode() {
		return Objects.hash(strength, color);
	}

	public int getStrength() {
		return strength;
	}

	public void setStrength(int strength) {
		this.strength = strength;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
