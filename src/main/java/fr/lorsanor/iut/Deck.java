package fr.lorsanor.iut;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * The full deck holds 54 cards: 9 strengths by 6 colours.
 */
public class Deck implements Serializable {

    /**
     * List with all cards with strength and color
     */
    private final ArrayList<Card> fullDeck;
    private final SecureRandom r;

    public Deck() {
        // Creation du paquet avec toutes les cartes possibles : 9 forces, 6 couleurs
        fullDeck = new ArrayList<>();

        r = new SecureRandom();

        int[] numbers = {1, 2, 3, 4, 5, 6, 7, 8, 9};

        for (int strength : numbers) {
            String[] colors = {"rouge", "vert", "bleu", "jaune", "violet", "gris"};

            for (String color : colors) {
                fullDeck.add(new Card(strength, color));
            }
        }
    }

    /**
     * method that draws a random card from the deck, or creates an empty card if the deck is empty
     *
     * @return Une carte de la liste au hasard.
     */
    public Card drawCard() {
        // An empty deck yields strength 0 with colour "0", which the computer player skips as
        // unplayable.
        Card card;
        if (!fullDeck.isEmpty()) {
            card = fullDeck.get(r.nextInt(fullDeck.size()));
            // remove(Object) deletes the first equal element, so a drawn card leaves the deck
            // once.
            fullDeck.remove(card);
        } else {
            card = new Card(0, "0");
        }
        return card;
    }

    /**
     * remove the given card from the deck
     *
     * @param card the card to remove
     */
    public void removeCard(Card card) {
        fullDeck.remove(card);
    }

    public void removeAllCard(List<Card> all) {
        fullDeck.removeAll(all);
    }

    // getters
    public List<Card> getFullDeck() {
        // Returns the live list, so removals through it change the deck.
        return fullDeck;
    }

    @Override
    public String toString() {
        return fullDeck.toString();
    }

}
