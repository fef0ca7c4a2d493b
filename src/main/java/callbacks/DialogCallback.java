package callbacks;

/**
 * Run when the button of an InfoDialog or ResultDialog is pressed.
 */
public interface DialogCallback {
    void onClick();
}
