/*
 * Copies the start-over state's dismissed flag into the ErrorAction, where StartOverButtonAction
 * reads it to keep the snack bar hidden after a dismissal.
 */
package app.tvcontroller;

public final class StartOverRefreshAction implements rx.functions.Action0 {
  public final ErrorAction.Owner owner;

  public StartOverRefreshAction(ErrorAction.Owner owner) {this.owner = owner;}

  @Override
  public final void call() {
    ErrorAction errorAction = this.owner.outer;
    errorAction.startOverDismissed = errorAction.startOverState.isDismissed();
  }
}
