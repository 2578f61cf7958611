/*
 * Abstract class with no members, so it defines no behavior.
 */
package app.widget;

 public abstract class ReservedSlotOne {
}
