package fr.lorsanor.iut;

import java.util.ArrayList;
import java.util.List;

/**
 * One border stone. Each player places up to three cards, and a side can claim it once complete.
 */
public class BorderStone {

    private boolean claimed;
    /**
     * liste de 3 cartes possédées par le joueur 1
     */
    private final ArrayList<Card> cardsP1;

    /**
     * liste de 3 cartes possédées par le joueur 2
     */
    private final ArrayList<Card> cardsP2;

    /**
     * Stays 0 until a player completes three cards, then holds 1 or 2. It decides ties in
     * isClaimable.
     */
    private int firstPlayerAtThirdCard;

    private final int numberBorder;

    public BorderStone(int numberBorder) {
        cardsP1 = new ArrayList<>();
        cardsP2 = new ArrayList<>();
        firstPlayerAtThirdCard = 0;

        this.numberBorder = numberBorder;
        claimed = false;
    }

    /**
     * Indique si le joueur peut revendiquer cette pierre de bord
     *
     * @param player the player number, 1 or 2
     * @param cardUnplayed a list of unplayed cards
     * @return {@code true} if the border stone can be claimed by the player
     * {@code false} if the border stone can't be claimed by the player
     */
    public boolean isClaimable(int player, List<Card> cardUnplayed) {
        ArrayList<Card> currentPlayerCards;
        ArrayList<Card> otherPlayerCards;
        int otherPlayerScore;
        switch (player) {
            case 1:
                currentPlayerCards = cardsP1;
                otherPlayerCards = cardsP2;
                break;

            case 2:
                currentPlayerCards = cardsP2;
                otherPlayerCards = cardsP1;
                break;

            default:
                throw new RuntimeException("Player should be either 1 or 2");
        }

        // A player can only claim with all three of their own cards placed.
        if (currentPlayerCards.size() < 3) {
            return false;
        }

        int currentPlayerScore = getScore(currentPlayerCards);

        if (otherPlayerCards.size() == 3) {
            otherPlayerScore = getScore(otherPlayerCards);
        } else {
            /* The other player have 0 or 1 or 2 card(s) on the border stone
            Since we don't know what will be the card,
            we make an estimation of what we should beat the score of the border without having a higher score than it */
            otherPlayerScore = getHighestScore(otherPlayerCards, cardUnplayed, currentPlayerScore);
        }

        // Ties go to whichever player completed three cards first.
        return currentPlayerScore > otherPlayerScore
                || (currentPlayerScore == otherPlayerScore
                && player == firstPlayerAtThirdCard /* both players have a score of the same value */);
    }
    /*_____ Fonction de comparaison pour voir la force de la combinaison de carte _____*/
    /*_____ La force des cartes sont additionnées, et on ajoute une valeur si elle fait parti d'une combinaison _____*/
    // les arguments designe les cartes présente ou alors qui vont être posées

    public int getScore(List<Card> myCardList) {
        // Always exactly three cards. Order only matters for which pair is compared first.
        if (myCardList.size() != 3) {
            throw new RuntimeException("You can't call getScore() with less than 3 cards");
        }
        Card c1 = myCardList.get(0);
        Card c2 = myCardList.get(1);
        Card c3 = myCardList.get(2);

        final int sum;
        int bonusC = 0;

        // Only the first two cards are ordered so that c1 >= c2. The run checks below cover c3 on
        // either side.
        if (c1.getStrength() < c2.getStrength()) {
            Card tempCard = c1;
            c1 = c2;
            c2 = tempCard;
        }

        sum = c1.getStrength() + c2.getStrength() + c3.getStrength();

        switch (c1.getStrength() - c2.getStrength()) {
            // deux premières cartes de même force
            case 0:
                // trois cartes de même force
                if (c2.getStrength() == c3.getStrength()) {
                    bonusC += 300;
                }
                break;
            // deux premières cartes consécutives : la troisième doit prolonger la suite en dessous ou au dessus
            case 1:
                if (c3.getStrength() == c2.getStrength() - 1 || c3.getStrength() == c1.getStrength() + 1) {
                    bonusC += 100; // suite
                }
                break;
            // écart de 2 : la troisième doit être entre les deux
            case 2:
                if (c3.getStrength() == c2.getStrength() + 1) {
                    bonusC += 100; // suite
                }
                break;
            default:
                break;
        }
        // Same colour doubles the run or triple bonus plus 100. Example: 5, 4, 3 in one colour
        // gives 2 × (100 + 100) + 12 = 412, while 7, 7, 7 in mixed colours gives 300 + 21 = 321.
        if (c1.getColor().equals(c2.getColor()) && c2.getColor().equals(c3.getColor())) {
            bonusC = 2 * (bonusC + 100); // même couleur
        }
        return bonusC + sum;
    }

    /**
     * Fills the unfinished side with unplayed cards and returns the first completed score above
     * scoreOtherPlayer. If none beats it, it returns the last score tried, or 0 when there are too
     * few unplayed cards to complete the side.
     */
    private int getHighestScore(List<Card> playedCardsOnBorder, List<Card> cardUnplayed, int scoreOtherPlayer) {
        int higherScore = 0;
        // add playedCards to cardList
        ArrayList<Card> cardList = new ArrayList<>(playedCardsOnBorder);

        if (playedCardsOnBorder.isEmpty()) {
            cardList.add(new Card());
            cardList.add(new Card());
            cardList.add(new Card());
            // With no card placed, all C(n, 3) triples of unplayed cards are tried.
            for (int a = 0; a < (cardUnplayed.size() - 2); a++) {
                cardList.set(0, cardUnplayed.get(a));
                for (int b = a + 1; b < (cardUnplayed.size() - 1); b++) {
                    cardList.set(1, cardUnplayed.get(b));
                    for (int c = b + 1; c < cardUnplayed.size(); c++) {
                        cardList.set(2, cardUnplayed.get(c));
                        higherScore = getScore(cardList);
                        if (higherScore > scoreOtherPlayer) {
                            // we know getHighestScore() will give a higher score than scoreOtherPlayer
                            return higherScore;
                        }
                    }
                }
            }
        } else if (playedCardsOnBorder.size() == 1) {
            cardList.add(new Card());
            cardList.add(new Card());
            for (int a = 0; a < (cardUnplayed.size() - 1); a++) {
                cardList.set(1, cardUnplayed.get(a));
                for (int b = a + 1; b < cardUnplayed.size(); b++) {
                    cardList.set(2, cardUnplayed.get(b));
                    higherScore = getScore(cardList);
                    if (higherScore > scoreOtherPlayer) {
                        // we know getHighestScore() will give a higher score than scoreOtherPlayer
                        return higherScore;
                    }
                }
            }
        } else if (playedCardsOnBorder.size() == 2) {
            cardList.add(new Card());
            // With two cards placed, each unplayed card fills the third position, so there are at
            // most n getScore calls.
            for (final Card card : cardUnplayed) {
                cardList.set(2, card);
                higherScore = getScore(cardList);
                if (higherScore > scoreOtherPlayer) {
                    // we know getHighestScore() will give a higher score than scoreOtherPlayer
                    return higherScore;
                }
            }
        }

        return higherScore;
    }

    public void addCardBorderP1(Card cardPlayed) {
        // A fourth card is silently ignored.
        if (cardsP1.size() < 3) {
            cardsP1.add(cardPlayed);
        }
    }

    public void addCardBorderP2(Card cardPlayed) {
        if (cardsP2.size() < 3) {
            cardsP2.add(cardPlayed);
        }
    }

    /**
     * Records only the first completion, so call it after every placement. If both sides already
     * hold three cards when it first runs, 2 is recorded.
     */
    public void checkFirstPlayerAtThirdCard() {
        if (firstPlayerAtThirdCard == 0) {
            if (cardsP1.size() == 3) {
                firstPlayerAtThirdCard = 1;
            }
            if (cardsP2.size() == 3) {
                firstPlayerAtThirdCard = 2;
            }
        }
    }

    /**
     * Returns the live list, so changes made by the caller affect this stone.
     */
    public List<Card> getCardsP2() {
        return cardsP2;
    }


    // getters/setters

    public void setClaimed() {
        this.claimed = true;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public int getNumberBorder() {
        return numberBorder;
    }

    public void setFirstPlayerAtThirdCard(int firstPlayerAtThirdCard) {
        this.firstPlayerAtThirdCard = firstPlayerAtThirdCard;
    }

}
