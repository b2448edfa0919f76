// Stand-in for SQL Developer's oracle.ide.Context: what an action or a context menu acts on (here, the event).
package oracle.ide;

import java.util.EventObject;

public class Context {

  private EventObject _event;

  public static Context newIdeContext() {
    return new Context();
  }

  public void setEvent(EventObject event) {
    _event = event;
  }

  public EventObject getEvent() {
    return _event;
  }
}
