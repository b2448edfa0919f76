// Stand-in for SQL Developer's oracle.ide.controller.Controller: handles the actions it is added to.
package oracle.ide.controller;

import oracle.ide.Context;

public interface Controller {

  boolean handleEvent(IdeAction action, Context context);

  boolean update(IdeAction action, Context context);
}
