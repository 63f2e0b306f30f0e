/*
 * A runnable step. StateMachine sets machine just before each run.
 */
package e.a.a.a.b.state;

public abstract class StateAction implements Runnable {
    public StateMachine machine;

    @Override
    public abstract void run();
}
