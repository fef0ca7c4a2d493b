/*
 * Stand-in for a library-internal popup controller (renamed in the recovered code) that no served
 * package offers; named only by unreached code (RunnableTask kind 12).
 */
package popup;

public interface PopupController {
    void setActive(boolean active);
}
