package unnamed;

/**
 * Three states in declared order: before entering, visible, after exiting.
 */
public enum EnterExitState {
    PreEnter,
    Visible,
    PostExit
}
