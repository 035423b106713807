/*
 * StateBase variant, built either empty or from an existing source state.
 */
package unnamed;

public final class DelegatingState extends StateBase {
   public DelegatingState() {
   }

   public DelegatingState(StateBase source) {
      super(source);
   }
}
