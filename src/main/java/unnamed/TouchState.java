/*
 * Plain mutable holder for an owner, index, active flag and start-to-end range.
 */
package unnamed;

public final class TouchState {
   public Object owner;
   public int index;
   public boolean active;
   public float start;
   public float end;
}
