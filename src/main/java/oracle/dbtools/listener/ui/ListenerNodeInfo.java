/*
 * Holds a node's display name, a type string and an integer key. toString returns the name, so
 * lists and trees that render through toString show it. Only the name can change after
 * construction; the two-argument constructor sets the key to 0.
 */
package oracle.dbtools.listener.ui;

public class ListenerNodeInfo 
{
   
    private String _name;
    private String _type;
    private int  _key = 0;


    public ListenerNodeInfo(String name, String type) 
    {
        super();
        init(name, type, 0);
    }
    
    public ListenerNodeInfo(String name, String type, int key) 
    {
        init(name, type, key);
    }

    private void init(String name, String type, int key)
    {
        _name = name;
        _type = type;
        _key = key;

    }

    public void setName(String name)
    {
        _name = name;
    }
    
    public String getName()
    {
        return _name;
    }

    public String getType()
    {
        return _type;
    }

    public int getKey()
    {
        return _key;
    }


    @Override
    public String toString() {
        return _name;
    }

}
