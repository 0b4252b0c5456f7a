package fr.lorsanor.iut;

/**
 * Launcher that delegates to App.
 */
public class FakeMain{

    /**
     * Entry point that only hands its arguments to App.main.
     */
    public static void main(String[] args){
        App.main(args);
    }
}
