/*
 * Chooses the computer player's next move at one of three levels. The first is a random card and
 * border. The other two find the highest-scoring trio of nonzero-strength hand cards with
 * BorderStone.getScore, play one card now and queue the other two for the same border on later
 * turns. The second level also re-plans the queued cards each turn from the current hand, keeping
 * the cards already placed. Each move is a Pair whose key holds the card and whose value holds
 * border index, slot and hand index. A queued move's slot is read from the shared per-border list
 * when it is played.
 */
package fr.lorsanor.iut;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;

import javafx.util.Pair;

public class AI extends User {

    /**
     * Random source for the random level, the first-turn border and the border shuffle.
     */
    private final SecureRandom r;
    private final ArrayList<Card> playerHand;
    /**
     * The caller's per-border list, indexed 0 to 8; an entry below 3 is used as the next slot on
     * that border and 3 marks the border as full.
     */
    private final ArrayList<Integer> globalPlayableCard;

    /**
     * Only index 0 is ever set; the same array is reused by every move returned from the field.
     */
    private final Card[] playingCard;
    /**
     * Index 0 is the border, 1 the slot on it, 2 the card's position in the hand.
     */
    private final int[] puttingPlace;

    /**
     * Until the first plan is made, the border is picked at random with slot 0.
     */
    private boolean firstTurn;
    /**
     * Pending moves of the current trio, played head first on later turns.
     */
    private final ArrayList<Pair<Card[], int[]>> movesToPlay;
    /**
     * Scratch value holding the last score computed during a search.
     */
    private int higherScoreToPlay;
    /**
     * Second level only: all three moves of the current plan, including the one already played, so
     * the rest can be re-planned.
     */
    private final ArrayList<Pair<Card[], int[]>> actualPlay;

    /**
     * Keeps the caller's list object itself, so border entries updated by the game are seen on the
     * next play().
     */
    public AI(int playerNumber, Deck deck, ArrayList<Integer> globalPlayableCard) {
        super(playerNumber, deck);
        playingCard = new Card[2];
        puttingPlace = new int[3];
        r = new SecureRandom();
        firstTurn = true;
        this.globalPlayableCard = globalPlayableCard;
        playerHand = super.getUserHand();
        movesToPlay = new ArrayList<>();
        actualPlay = new ArrayList<>();
    }

    /**
     * The level is read from a static menu setting on every call; any value other than 0, 1 or 2
     * throws.
     */
    public Pair<Card[], int[]> play() throws Exception {
        switch (MenuIATournoiController.levelIA) {
            case 0:
                return randomPlay(playerHand);
            case 1:
                return playFirstLevelAI(playerHand);
            case 2:
                return playSecondLevelAI(playerHand);
            default:
                throw new RuntimeException("The selected level is unavailable");
        }
    }

    /**
     * The first loop redraws until it finds a nonzero-strength card, so the hand needs one; the
     * second needs a border entry of 2 or less. With an empty list the card becomes a strength-0
     * card and the border and slot keep their previous values.
     */
    private Pair<Card[], int[]> randomPlay(ArrayList<Card> aiHand) {
        do {
            puttingPlace[2] = r.nextInt(aiHand.size());
            playingCard[0] = aiHand.get(puttingPlace[2]);
        } while (playingCard[0].getStrength() == 0);
        if (!globalPlayableCard.isEmpty()) {
            int rand;
            do {
                rand = r.nextInt(globalPlayableCard.size());
                puttingPlace[0] = rand;
                puttingPlace[1] = globalPlayableCard.get(rand);
            } while (globalPlayableCard.get(rand) > 2);
        } else {
            playingCard[0] = new Card(0, "0");
        }
        return putCard(puttingPlace, playingCard);
    }

    /**
     * Deterministic pick: first nonzero-strength card and first border whose entry is below 3; if
     * no entry is below 3 the border and slot keep their previous values.
     */
    private Pair<Card[], int[]> playByFirst(ArrayList<Card> aiHand) {
        int i = 0;
        do {
            playingCard[0] = aiHand.get(i);
            puttingPlace[2] = i;
            if (playingCard[0].getStrength() == 0) {
                i++;
            }
        } while (playingCard[0].getStrength() == 0);
        for (int x = 0; x < globalPlayableCard.size(); x++) {
            if (globalPlayableCard.get(x) < 3) {
                puttingPlace[0] = x;
                puttingPlace[1] = globalPlayableCard.get(x);
                break;
            }
        }

        return putCard(puttingPlace, playingCard);
    }

    private Pair<Card[], int[]> playFirstLevelAI(ArrayList<Card> aiHand) throws Exception {
        BorderStone blankBorderStone = new BorderStone(0);
        ArrayList<Card> bestCardsToPlay = new ArrayList<>();
        int higherScoreComparator = 0;
        ArrayList<Card> cardList = new ArrayList<>();

        // Once the first queued move's border is full (entry 3), the whole queue is dropped and a
        // new trio is planned below.
        if (!movesToPlay.isEmpty()) {
            if (globalPlayableCard.get(movesToPlay.get(0).getValue()[0]) == 3) {
                movesToPlay.clear();
            }
        }
        if (!movesToPlay.isEmpty()) {
            // The slot comes from the border's current entry, not from the value stored when the
            // move was planned.
            puttingPlace[0] = movesToPlay.get(0).getValue()[0];
            puttingPlace[1] = globalPlayableCard.get(puttingPlace[0]);
            puttingPlace[2] = movesToPlay.get(0).getValue()[2];
            playingCard[0] = movesToPlay.get(0).getKey()[0];
            movesToPlay.remove(0);
        } else {
            cardList.add(new Card());
            cardList.add(new Card());
            cardList.add(new Card());

            // Tries every unordered trio of nonzero-strength cards; only a strictly higher score
            // replaces the best, so the first trio found wins ties. Example: red 7, red 8, red 9
            // sums to 24, earns a run bonus of 100, doubled with the colour bonus to 400, giving
            // 424. Fewer than three nonzero cards leave bestCardsToPlay empty and the get(0) below
            // throws.
            for (int a = 0; a < aiHand.size() - 2; a++) {
                if (aiHand.get(a).getStrength() != 0) {
                    cardList.set(0, aiHand.get(a));
                    for (int b = a + 1; b < aiHand.size() - 1; b++) {
                        if (aiHand.get(b).getStrength() != 0) {
                            cardList.set(1, aiHand.get(b));
                            for (int c = b + 1; c < aiHand.size(); c++) {
                                if (aiHand.get(c).getStrength() != 0) {
                                    cardList.set(2, aiHand.get(c));
                                    higherScoreToPlay = blankBorderStone.getScore(cardList);
                                    if (higherScoreToPlay > higherScoreComparator) {
                                        bestCardsToPlay.clear();
                                        bestCardsToPlay.addAll(cardList);
                                        higherScoreComparator = higherScoreToPlay;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The first card of the best trio is played this turn; its hand position is found with
            // indexOf.
            puttingPlace[2] = aiHand.indexOf(bestCardsToPlay.get(0));
            playingCard[0] = bestCardsToPlay.get(0);
            bestCardsToPlay.remove(0);

            // After the first turn, only borders with the fewest cards of the computer are chosen:
            // entry 0 while one exists, else a border that still has a free slot.
            if (!firstTurn) {
                // Borders 1 to 9 are shuffled by swapping each position with a random earlier or
                // equal one, so ties among the least-filled borders are broken at random.
                int[] allBorders = new int[9];
                for (int i = 0; i < 9; i++) {
                    allBorders[i] = i + 1;
                }
                for (int j = 1; j < allBorders.length; j++) {
                    swap(allBorders, j, r.nextInt(j + 1));
                }
                for (final int x : allBorders) {
                    // Some entry always equals the minimum, so a border is found whenever the list
                    // holds exactly nine entries.
                    if (globalPlayableCard.get(x - 1) <= Collections.min(globalPlayableCard)) {
                        puttingPlace[0] = x - 1;
                        puttingPlace[1] = globalPlayableCard.get(x - 1);
                        break;
                    }
                }
            } else {
                // The first plan goes on a random border without reading the list.
                puttingPlace[0] = r.nextInt(9);
                puttingPlace[1] = 0;
                firstTurn = false;
            }
            
            // Queued moves target the same border; their slot is read from the border when they are
            // played. Hand indexes are taken now and reflect the hand at planning time.
            int[] whereToPlay = {puttingPlace[0], 1, aiHand.indexOf(bestCardsToPlay.get(0))};
            Card[] whatToPlay = {bestCardsToPlay.get(0), null};
            movesToPlay.add(putCard(whereToPlay, whatToPlay));
            bestCardsToPlay.remove(0);

            int[] whereToPlay2 = {puttingPlace[0], 2, aiHand.indexOf(bestCardsToPlay.get(0))};
            Card[] whatToPlay2 = {bestCardsToPlay.get(0), null};
            movesToPlay.add(putCard(whereToPlay2, whatToPlay2));
            bestCardsToPlay.remove(0);

            if (!bestCardsToPlay.isEmpty()) {
                throw new Exception("There is another move to play ?!");
            }
        }
        return putCard(puttingPlace, playingCard);
    }

    /**
     * Plans like the first level, but records the whole plan in actualPlay so queued cards can be
     * re-chosen each turn around the cards already placed.
     */
    private Pair<Card[], int[]> playSecondLevelAI(ArrayList<Card> aiHand) throws Exception {
        BorderStone blankBorderStone = new BorderStone(0);
        ArrayList<Card> bestCardsToPlay = new ArrayList<>();
        int higherScoreComparator = 0;
        ArrayList<Card> cardList = new ArrayList<>();
        ArrayList<Card> cardList2 = new ArrayList<>();

        // Same full-border reset as the first level.
        if (!movesToPlay.isEmpty()) {
            if (globalPlayableCard.get(movesToPlay.get(0).getValue()[0]) == 3) {
                movesToPlay.clear();
            }
        }
        if (!movesToPlay.isEmpty()) {
            // With two moves queued, only actualPlay's first card is placed; every pair of nonzero
            // hand cards is tried beside it to find the best completion.
            if (movesToPlay.size() == 2) {
                cardList2.add(actualPlay.get(0).getKey()[0]);
                cardList2.add(new Card());
                cardList2.add(new Card());
                for (int a = 0; a < aiHand.size() - 1; a++) {
                    if (aiHand.get(a).getStrength() != 0) {
                        cardList2.set(1, aiHand.get(a));
                        for (int b = a + 1; b < aiHand.size(); b++) {
                            if (aiHand.get(b).getStrength() != 0) {
                                cardList2.set(2, aiHand.get(b));
                                higherScoreToPlay = blankBorderStone.getScore(cardList2);
                                if (higherScoreToPlay > higherScoreComparator) {
                                    bestCardsToPlay.clear();
                                    bestCardsToPlay.addAll(cardList2);
                                    higherScoreComparator = higherScoreToPlay;
                                }
                            }
                        }
                    }
                }
                movesToPlay.clear();
                // Index 2 is removed before 1 so the second removal still hits the intended entry.
                actualPlay.remove(2);
                actualPlay.remove(1);

                // remove(Object) drops the placed card from the best trio, leaving the two cards
                // to queue.
                bestCardsToPlay.remove(actualPlay.get(0).getKey()[0]);

                // puttingPlace[0] still holds the border of the previous move, so the re-planned
                // cards stay on that border.
                int[] whereToPlay = {puttingPlace[0], 1, aiHand.indexOf(bestCardsToPlay.get(0))};
                Card[] whatToPlay = {bestCardsToPlay.get(0), null};
                movesToPlay.add(putCard(whereToPlay, whatToPlay));
                actualPlay.add(putCard(whereToPlay, whatToPlay));
                bestCardsToPlay.remove(0);

                int[] whereToPlay2 = {puttingPlace[0], 2, aiHand.indexOf(bestCardsToPlay.get(0))};
                Card[] whatToPlay2 = {bestCardsToPlay.get(0), null};
                movesToPlay.add(putCard(whereToPlay2, whatToPlay2));
                actualPlay.add(putCard(whereToPlay2, whatToPlay2));
                bestCardsToPlay.remove(0);
            } else {
                // With one move queued, two cards are placed, so each nonzero hand card is tried
                // as the third.
                if (movesToPlay.size() == 1) {
                    cardList2.add(actualPlay.get(0).getKey()[0]);
                    cardList2.add(actualPlay.get(1).getKey()[0]);
                    cardList2.add(new Card());
                    for (final Card card : aiHand) {
                        if (card.getStrength() == 0) {
                            continue;
                        }
                        cardList2.set(2, card);
                        higherScoreToPlay = blankBorderStone.getScore(cardList2);
                        if (higherScoreToPlay > higherScoreComparator) {
                            bestCardsToPlay.clear();
                            bestCardsToPlay.addAll(cardList2);
                            higherScoreComparator = higherScoreToPlay;
                        }
                    }
                    movesToPlay.clear();
                    actualPlay.remove(2);

                    // Both placed cards are removed, leaving the single card to queue as slot 2.
                    bestCardsToPlay.remove(actualPlay.get(0).getKey()[0]);
                    bestCardsToPlay.remove(actualPlay.get(1).getKey()[0]);

                    int[] whereToPlay2 = {puttingPlace[0], 2, aiHand.indexOf(bestCardsToPlay.get(0))};
                    Card[] whatToPlay2 = {bestCardsToPlay.get(0), null};
                    movesToPlay.add(putCard(whereToPlay2, whatToPlay2));
                    actualPlay.add(putCard(whereToPlay2, whatToPlay2));
                    bestCardsToPlay.remove(0);
                }
            }

            // Plays the head of the possibly rebuilt queue, with the slot read from the border's
            // current entry.
            puttingPlace[0] = movesToPlay.get(0).getValue()[0];
            puttingPlace[1] = globalPlayableCard.get(puttingPlace[0]);
            puttingPlace[2] = movesToPlay.get(0).getValue()[2];
            playingCard[0] = movesToPlay.get(0).getKey()[0];
            movesToPlay.remove(0);

        } else {
            cardList.add(new Card());
            cardList.add(new Card());
            cardList.add(new Card());

            for (int a = 0; a < aiHand.size() - 2; a++) {
                if (aiHand.get(a).getStrength() != 0) {
                    cardList.set(0, aiHand.get(a));
                    for (int b = a + 1; b < aiHand.size() - 1; b++) {
                        if (aiHand.get(b).getStrength() != 0) {
                            cardList.set(1, aiHand.get(b));
                            for (int c = b + 1; c < aiHand.size(); c++) {
                                if (aiHand.get(c).getStrength() != 0) {
                                    cardList.set(2, aiHand.get(c));
                                    higherScoreToPlay = blankBorderStone.getScore(cardList);
                                    if (higherScoreToPlay > higherScoreComparator) {
                                        bestCardsToPlay.clear();
                                        bestCardsToPlay.addAll(cardList);
                                        higherScoreComparator = higherScoreToPlay;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Border choice uses the same rule as the first level.
            if (!firstTurn) {
                int[] allBorders = new int[9];
                for (int i = 0; i < 9; i++) {
                    allBorders[i] = i + 1;
                }
                for (int j = 1; j < allBorders.length; j++) {
                    swap(allBorders, j, r.nextInt(j + 1));
                }
                for (final int x : allBorders) {
                    if (globalPlayableCard.get(x - 1) <= Collections.min(globalPlayableCard)) {
                        puttingPlace[0] = x - 1;
                        puttingPlace[1] = globalPlayableCard.get(x - 1);
                        break;
                    }
                }
            } else {
                puttingPlace[0] = r.nextInt(9);
                puttingPlace[1] = 0;
                firstTurn = false;
            }
            actualPlay.clear();
            puttingPlace[2] = aiHand.indexOf(bestCardsToPlay.get(0));
            playingCard[0] = bestCardsToPlay.get(0);

            // The first move is recorded with slot 0 in the fresh plan but not queued, because it
            // is returned now.
            int[] whereToPlay1 = {puttingPlace[0], 0, aiHand.indexOf(bestCardsToPlay.get(0))};
            Card[] whatToPlay1 = {bestCardsToPlay.get(0), null};
            actualPlay.add(putCard(whereToPlay1, whatToPlay1));
            bestCardsToPlay.remove(0);

            int[] whereToPlay = {puttingPlace[0], 1, aiHand.indexOf(bestCardsToPlay.get(0))};
            Card[] whatToPlay = {bestCardsToPlay.get(0), null};
            movesToPlay.add(putCard(whereToPlay, whatToPlay));
            actualPlay.add(putCard(whereToPlay, whatToPlay));
            bestCardsToPlay.remove(0);

            int[] whereToPlay2 = {puttingPlace[0], 2, aiHand.indexOf(bestCardsToPlay.get(0))};
            Card[] whatToPlay2 = {bestCardsToPlay.get(0), null};
            movesToPlay.add(putCard(whereToPlay2, whatToPlay2));
            actualPlay.add(putCard(whereToPlay2, whatToPlay2));
            bestCardsToPlay.remove(0);

            if (!bestCardsToPlay.isEmpty()) {
                throw new Exception("There is another move to play ?!");
            }
        }
        return putCard(puttingPlace, playingCard);
    }

    /**
     * Swaps two entries in place; used for the border shuffle.
     */
    public static void swap(int[] tab, int i, int j) {
        final int temp = tab[i];
        tab[i] = tab[j];
        tab[j] = temp;
    }

    /**
     * Card array is the key and place array the value; given the field arrays, every returned move
     * shares them, so a later call overwrites an earlier move.
     */
    private Pair<Card[], int[]> putCard(int[] puttingPlace, Card[] playingCard) {
        return new Pair<>(playingCard, puttingPlace);
    }

}
