/**
 * Module needing JavaFX controls and FXML; its package is opened for FXML reflection.
 */
module fr.lorsanor.iut {
    requires javafx.controls;
    requires javafx.fxml;

    exports fr.lorsanor.iut;
    opens fr.lorsanor.iut to javafx.fxml;
}
