// Stand-in for SQL Developer's oracle.ide.controller.MenuConstants: menu weights (ignored by the stand-in).
package oracle.ide.controller;

public final class MenuConstants {

  public static final float WEIGHT_VIEW_COMPONENT_PALETTE = 5.0f;
  public static final float SECTION_VIEW_PALETTE = 3.0f;

  private MenuConstants() {
  }

  public static float increment(float weight) {
    return Math.nextUp(weight);
  }
}
