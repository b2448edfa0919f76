// Stand-in for SQL Developer's oracle.ide.ProductInformation: the product's name.
package oracle.ide;

public class ProductInformation {

  private static final ProductInformation INSTANCE = new ProductInformation();

  public static ProductInformation getProductInformation() {
    return INSTANCE;
  }

  public String getName() {
    return "SQL Developer";
  }
}
